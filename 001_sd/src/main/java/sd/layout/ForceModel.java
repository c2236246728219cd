package sd.layout;

/**
 * A force model for force-directed layouts: the intensity of the attractive and repulsive forces
 * (and their energies) as functions of the distance between two vertices.
 * The energies are primitives of the forces: d/dx attractiveEnergy(x) = attractiveForce(x) and
 * d/dx repulsiveEnergy(x) = repulsiveForce(x), so the energy of a layout is the attractive energy
 * minus the repulsive energy.
 */
public abstract class ForceModel {

	/** number of repulsive forces computed so far (each call to repulsiveForce counts one) */
	public int countRepulsive = 0;

	public abstract double attractiveForce(double distance);

	public abstract double repulsiveForce(double distance);

	public abstract double attractiveEnergy(double distance);

	public abstract double repulsiveEnergy(double distance);

	/**
	 * Intensity of the force pulling a vertex toward the center of the layout: there is no
	 * gravity unless a model defines one.
	 */
	public double gravityForce(double distance) {
		return 0.;
	}

}
