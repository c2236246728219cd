package sd.layout;

/**
 * The spring-electrical force model of Fruchterman and Reingold (1991):
 * attractive force d^2/k along the edges and repulsive force C*k^2/d between all pairs of vertices.
 * k is the natural spring length and C the relative strength of the repulsive forces.
 */
public class SpringElectricalForce extends ForceModel {

	/** natural spring length */
	public double k;
	/** relative strength of the repulsive forces */
	public double C = 1.;

	/** gravity is not used: this model has no gravity (its callers pass 0) */
	public SpringElectricalForce(double k, double gravity) {
		this.k = k;
	}

	public double getK() {
		return k;
	}

	public double getC() {
		return C;
	}

	public void setK(double k) {
		this.k = k;
	}

	public void setC(double C) {
		this.C = C;
	}

	@Override
	public double attractiveForce(double distance) {
		return (distance * distance) / k;
	}

	@Override
	public double repulsiveForce(double distance) {
		countRepulsive++;
		// distance 0 gives Infinity
		return C * k * k / distance;
	}

	/**
	 * Primitive of the attractive force: d^3/(3k)
	 */
	@Override
	public double attractiveEnergy(double distance) {
		return (distance * distance * distance) / (3. * k);
	}

	/**
	 * Primitive of the repulsive force: C*k^2*log(d)
	 */
	@Override
	public double repulsiveEnergy(double distance) {
		return C * k * k * Math.log(distance);
	}

}
