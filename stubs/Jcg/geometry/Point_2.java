/*
 * Stand-in for the outside library Jcg (package Jcg.geometry), which no
 * package registry serves; written from this project's callers.
 */
package Jcg.geometry;

/**
 * A point in the plane.
 */
public class Point_2 implements Point_ {

	public Double x, y;

	public Point_2(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public Double getX() {
		return this.x;
	}

	public Double getY() {
		return this.y;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	public Number getCartesian(int i) {
		if (i == 0)
			return this.x;
		return this.y;
	}

}
