/*
 * Stand-in for the outside library Jcg (package Jcg.geometry), which no
 * package registry serves; written from this project's callers.
 */
package Jcg.geometry;

/**
 * A vector in 3D space. The operations return new vectors.
 */
public class Vector_3 {

	public Double x, y, z;

	public Vector_3() {
		this(0., 0., 0.);
	}

	public Vector_3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * The vector from a to b, that is b-a.
	 */
	public Vector_3(Point_3 a, Point_3 b) {
		this(b.x - a.x, b.y - a.y, b.z - a.z);
	}

	public Double getX() {
		return this.x;
	}

	public Double getY() {
		return this.y;
	}

	public Double getZ() {
		return this.z;
	}

	public Vector_3 sum(Vector_3 v) {
		return new Vector_3(this.x + v.x, this.y + v.y, this.z + v.z);
	}

	public Vector_3 multiplyByScalar(Number s) {
		double t = s.doubleValue();
		return new Vector_3(this.x * t, this.y * t, this.z * t);
	}

	public Vector_3 divisionByScalar(Number s) {
		double t = s.doubleValue();
		return new Vector_3(this.x / t, this.y / t, this.z / t);
	}

	public Number innerProduct(Vector_3 v) {
		return this.x * v.x + this.y * v.y + this.z * v.z;
	}

	public Number squaredLength() {
		return this.innerProduct(this);
	}

	public Vector_3 crossProduct(Vector_3 v) {
		return new Vector_3(this.y * v.z - this.z * v.y, this.z * v.x - this.x * v.z,
				this.x * v.y - this.y * v.x);
	}

}
