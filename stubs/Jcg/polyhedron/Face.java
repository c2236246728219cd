/*
 * Stand-in for the outside library Jcg (package Jcg.polyhedron), which no
 * package registry serves; written from this project's callers.
 */
package Jcg.polyhedron;

import Jcg.geometry.Point_;
import Jcg.geometry.Point_3;

/**
 * A face of a half-edge mesh, given by one of its halfedges.
 */
public class Face<X extends Point_> {

	public int index;
	public int tag;

	public Halfedge<X> halfedge;

	public Halfedge<X> getEdge() {
		return this.halfedge;
	}

	/**
	 * @return the number of halfedges (and vertices) of the face
	 */
	public int degree() {
		int result = 0;
		Halfedge<X> e = this.halfedge;
		do {
			result++;
			e = e.getNext();
		} while (e != this.halfedge);
		return result;
	}

	/**
	 * @return the indices of the vertices of the face, in cyclic order,
	 *         starting with the source of its halfedge
	 */
	public int[] getVertexIndices(Polyhedron_3<X> polyhedron) {
		int[] result = new int[this.degree()];
		Halfedge<X> e = this.halfedge;
		for (int i = 0; i < result.length; i++) {
			result[i] = e.getPrev().getVertex().index;
			e = e.getNext();
		}
		return result;
	}

	/**
	 * @return the barycenter of the vertices of the face (a Point_3)
	 */
	@SuppressWarnings("unchecked")
	public X getBarycenter() {
		double[] c = new double[3];
		int n = 0;
		Halfedge<X> e = this.halfedge;
		do {
			for (int i = 0; i < 3; i++)
				c[i] += e.getVertex().getPoint().getCartesian(i).doubleValue();
			n++;
			e = e.getNext();
		} while (e != this.halfedge);
		return (X) new Point_3(c[0] / n, c[1] / n, c[2] / n);
	}

}
