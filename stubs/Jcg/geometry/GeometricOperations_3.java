/*
 * Stand-in for the outside library Jcg (package Jcg.geometry), which no
 * package registry serves; written from this project's callers.
 */
package Jcg.geometry;

/**
 * Geometric predicates in 3D space.
 */
public class GeometricOperations_3 {

	/**
	 * @return the sign (-1, 0 or 1) of the determinant of (b-a, c-a, d-a)
	 */
	public static int orientation(Point_3 a, Point_3 b, Point_3 c, Point_3 d) {
		Vector_3 u = new Vector_3(a, b), v = new Vector_3(a, c), w = new Vector_3(a, d);
		double det = u.crossProduct(v).innerProduct(w).doubleValue();
		return (int) Math.signum(det);
	}

}
