/*
 * Stand-in for the outside library Jcg (package Jcg.polyhedron), which no
 * package registry serves; written from this project's callers.
 */
package Jcg.polyhedron;

import java.util.ArrayList;
import java.util.List;

import Jcg.geometry.Point_;

/**
 * A vertex of a half-edge mesh. Its halfedge points to it.
 */
public class Vertex<X extends Point_> {

	public int index;
	public int tag;

	public X point;
	public Halfedge<X> halfedge;

	public Vertex(X point) {
		this.point = point;
	}

	public X getPoint() {
		return this.point;
	}

	public void setPoint(X point) {
		this.point = point;
	}

	/**
	 * @return a halfedge whose target is this vertex
	 */
	public Halfedge<X> getHalfedge() {
		return this.halfedge;
	}

	/**
	 * @return the halfedges leaving this vertex, in turn around it
	 */
	public List<Halfedge<X>> getOutgoingHalfedges() {
		List<Halfedge<X>> result = new ArrayList<Halfedge<X>>();
		if (this.halfedge == null)
			return result;
		Halfedge<X> first = this.halfedge.getOpposite();
		Halfedge<X> e = first;
		do {
			result.add(e);
			e = e.getPrev().getOpposite();
		} while (e != first);
		return result;
	}

}
