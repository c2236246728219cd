package sd.old;

import sd.layout.ForceModel;

/**
 * This class implements a spring electrical force model with logarithmic
 * springs (Eades) and a gravity term
 * 
 * 
 */
public class SpringElectricalForce2 extends ForceModel {

	// --------------------------
	// Constants
	// --------------------------
	public double C1;
	public double C2;
	public double C3;
	public double k;
	public double gravity;

	// --------------------------
	// Constructor
	// --------------------------

	public SpringElectricalForce2(final double C1, final double C2,
			final double C3, final double C4, double k, double gravity) {
		this.C1 = C1;
		this.C2 = C2;
		this.C3 = C3;
		this.k = k;
		this.gravity = gravity;
	}

	// --------------------------
	// Force model methods
	// --------------------------

	// For Eades' springs method
	@Override
	public double attractiveForce(double distance) {

		// Logarithmic spring: zero at distance C2, positive beyond it and negative below it;
		// distance 0 gives -Infinity.
		return C1 * Math.log(distance / C2);
	}

	@Override
	public double repulsiveForce(double distance) {
		countRepulsive += 1;
		// Every call is counted in countRepulsive. Distance 0 gives Infinity.
		return C3 / (distance * distance);
	}

	@Override
	public double attractiveEnergy(double distance) {
		// Its derivative C1*log(d/C2) matches attractiveForce.
		return C1 * distance * Math.log(distance / C2) - C1 * distance;
	}

	@Override
	public double repulsiveEnergy(double distance) {
		// Its derivative C3/d^2 matches repulsiveForce.
		return -C3 / distance;
	}

	// --------------------------------------------------------------------------
	// Miscellaneous methods
	// --------------------------------------------------------------------------

	@Override
	public String toString() {
		return "Spring Electrical force (Eades 1984)";
	}

	// ///
	// Gravity force
	// ///

	@Override
	public double gravityForce(final double distance) {
		// Grows linearly with distance, scaled by both k and gravity.
		return k * gravity * distance;
	}
}
