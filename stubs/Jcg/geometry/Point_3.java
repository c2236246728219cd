/*
 * Stand-in for the outside library Jcg (package Jcg.geometry), which no
 * package registry serves; written from this project's callers.
 */
package Jcg.geometry;

/**
 * A point in 3D space.
 */
public class Point_3 implements Point_ {

	public Double x, y, z;

	public Point_3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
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

	public Number getCartesian(int i) {
		if (i == 0)
			return this.x;
		if (i == 1)
			return this.y;
		return this.z;
	}

	/**
	 * @return a new point, this point translated by v
	 */
	public Point_3 sum(Vector_3 v) {
		return new Point_3(this.x + v.x, this.y + v.y, this.z + v.z);
	}

	public Double squareDistance(Point_3 p) {
		double dx = p.x - this.x, dy = p.y - this.y, dz = p.z - this.z;
		return dx * dx + dy * dy + dz * dz;
	}

	public Number distanceFrom(Point_3 p) {
		return Math.sqrt(this.squareDistance(p));
	}

	public boolean equals(Object o) {
		if (!(o instanceof Point_3))
			return false;
		Point_3 p = (Point_3) o;
		return this.x.equals(p.x) && this.y.equals(p.y) && this.z.equals(p.z);
	}

	public int hashCode() {
		return 31 * (31 * this.x.hashCode() + this.y.hashCode()) + this.z.hashCode();
	}

	public String toString() {
		return "(" + this.x + ", " + this.y + ", " + this.z + ")";
	}

}
