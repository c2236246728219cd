/*
 * Stand-in for the outside library Jcg (package Jcg.geometry), which no
 * package registry serves; written from this project's callers.
 */
package Jcg.geometry;

/**
 * A segment [p,q] in 3D space.
 */
public class Segment_3 {

	public Point_3 p, q;

	public Segment_3(Point_3 p, Point_3 q) {
		this.p = p;
		this.q = q;
	}

}
