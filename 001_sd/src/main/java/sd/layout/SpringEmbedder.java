package sd.layout;

/**
 * A force-directed layout whose parameters can be read and set from the control panels:
 * natural spring length k, repulsive strength C, and the temperature of the simulated annealing.
 */
public interface SpringEmbedder {

	public double getK();

	public double getC();

	public void setC(double C);

	public double getTemperature();

	public double getMinimalTemperature();

	public void setMinimalTemperature(double minTemperature);

}
