/*
 * Stand-in for the outside library Jcg (package Jcg.polyhedron), which no
 * package registry serves; written from this project's callers.
 */
package Jcg.polyhedron;

import Jcg.geometry.Point_;

/**
 * A halfedge of a half-edge mesh: it goes from the vertex of its opposite to
 * its own vertex (the target), and next/prev follow its face.
 */
public class Halfedge<X extends Point_> {

	public int index;
	public int tag;

	public Halfedge<X> opposite, next, prev;
	public Vertex<X> vertex;
	public Face<X> face;

	public Halfedge<X> getOpposite() {
		return this.opposite;
	}

	public Halfedge<X> getNext() {
		return this.next;
	}

	public Halfedge<X> getPrev() {
		return this.prev;
	}

	/**
	 * @return the target vertex
	 */
	public Vertex<X> getVertex() {
		return this.vertex;
	}

	public Face<X> getFace() {
		return this.face;
	}

}
