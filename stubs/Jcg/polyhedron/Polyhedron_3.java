/*
 * Stand-in for the outside library Jcg (package Jcg.polyhedron), which no
 * package registry serves; written from this project's callers.
 */
package Jcg.polyhedron;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import Jcg.geometry.Point_;

/**
 * A surface mesh in half-edge representation. The index of each vertex,
 * halfedge and face is its position in the corresponding list.
 */
public class Polyhedron_3<X extends Point_> {

	public ArrayList<Vertex<X>> vertices;
	public ArrayList<Halfedge<X>> halfedges;
	public ArrayList<Face<X>> facets;

	public Polyhedron_3() {
		this.vertices = new ArrayList<Vertex<X>>();
		this.halfedges = new ArrayList<Halfedge<X>>();
		this.facets = new ArrayList<Face<X>>();
	}

	public int sizeOfVertices() {
		return this.vertices.size();
	}

	public int sizeOfHalfedges() {
		return this.halfedges.size();
	}

	public int sizeOfFacets() {
		return this.facets.size();
	}

	public int vertexDegree(Vertex<X> v) {
		return v.getOutgoingHalfedges().size();
	}

	/**
	 * Checks the links between vertices, halfedges and faces, and prints what
	 * it finds.
	 * 
	 * @param details
	 *            if true, also print the sizes of the mesh
	 * @return true if the mesh is valid
	 */
	public boolean isValid(boolean details) {
		System.out.print("Checking mesh...");
		int errors = 0;
		for (int i = 0; i < this.vertices.size(); i++) {
			Vertex<X> v = this.vertices.get(i);
			if (v.index != i)
				errors += error("vertex " + i + " has index " + v.index);
			if (v.getHalfedge() == null || v.getHalfedge().getVertex() != v)
				errors += error("the halfedge of vertex " + i + " does not point to it");
		}
		for (int i = 0; i < this.halfedges.size(); i++) {
			Halfedge<X> h = this.halfedges.get(i);
			if (h.index != i)
				errors += error("halfedge " + i + " has index " + h.index);
			if (h.getOpposite() == null || h.getOpposite().getOpposite() != h)
				errors += error("halfedge " + i + " has no opposite linked back to it");
			else if (h.getOpposite().getVertex() == h.getVertex())
				errors += error("halfedge " + i + " is a loop");
			if (h.getNext() == null || h.getNext().getPrev() != h || h.getPrev() == null
					|| h.getPrev().getNext() != h)
				errors += error("next/prev of halfedge " + i + " are not linked");
			else if (h.getNext().getFace() != h.getFace())
				errors += error("halfedge " + i + " and its next are not in the same face");
			if (h.getVertex() == null || this.vertices.get(h.getVertex().index) != h.getVertex())
				errors += error("the vertex of halfedge " + i + " is not in the mesh");
			if (h.getFace() == null || this.facets.get(h.getFace().index) != h.getFace())
				errors += error("the face of halfedge " + i + " is not in the mesh");
		}
		for (int i = 0; i < this.facets.size(); i++) {
			Face<X> f = this.facets.get(i);
			if (f.index != i)
				errors += error("face " + i + " has index " + f.index);
			if (f.getEdge() == null || f.getEdge().getFace() != f)
				errors += error("the halfedge of face " + i + " is not in it");
		}
		if (errors == 0)
			System.out.println("ok");
		else
			System.out.println(errors + " errors");
		if (details) {
			int nV = this.sizeOfVertices(), nE = this.sizeOfHalfedges() / 2, nF = this.sizeOfFacets();
			System.out.println("  " + nV + " vertices, " + nE + " edges, " + nF
					+ " faces, Euler characteristic " + (nV - nE + nF));
		}
		return errors == 0;
	}

	private static int error(String s) {
		System.out.print("\n  " + s);
		return 1;
	}

	/**
	 * Adds a new vertex at p, joined to every vertex of f, which is split into
	 * triangles. The new vertex is appended last; the new halfedges and faces
	 * take the next indices (f is kept as the first triangle).
	 * 
	 * @return a halfedge pointing to the new vertex
	 */
	public Halfedge<X> createCenterVertex(Face<X> f, X p) {
		Vertex<X> c = new Vertex<X>(p);
		c.index = this.vertices.size();
		this.vertices.add(c);

		// the halfedges h[i] of f, from v[i] to v[i+1]
		int k = f.degree();
		List<Halfedge<X>> h = new ArrayList<Halfedge<X>>();
		Halfedge<X> e = f.getEdge();
		for (int i = 0; i < k; i++) {
			h.add(e);
			e = e.getNext();
		}

		// triangle i is h[i], a[i] (from v[i+1] to c), b[i] (from c to v[i])
		List<Halfedge<X>> a = new ArrayList<Halfedge<X>>();
		List<Halfedge<X>> b = new ArrayList<Halfedge<X>>();
		for (int i = 0; i < k; i++) {
			Face<X> t = f;
			if (i > 0) {
				t = new Face<X>();
				t.index = this.facets.size();
				this.facets.add(t);
			}
			Halfedge<X> ai = this.newHalfedge(c, t);
			Halfedge<X> bi = this.newHalfedge(h.get((i + k - 1) % k).getVertex(), t);
			a.add(ai);
			b.add(bi);
		}
		for (int i = 0; i < k; i++) {
			Halfedge<X> hi = h.get(i), ai = a.get(i), bi = b.get(i);
			link(hi, ai);
			link(ai, bi);
			link(bi, hi);
			hi.face = ai.face;
			ai.face.halfedge = hi;
			ai.opposite = b.get((i + 1) % k);
			b.get((i + 1) % k).opposite = ai;
		}
		c.halfedge = a.get(0);
		return c.halfedge;
	}

	public Halfedge<X> newHalfedge(Vertex<X> v, Face<X> f) {
		Halfedge<X> e = new Halfedge<X>();
		e.vertex = v;
		e.face = f;
		e.index = this.halfedges.size();
		this.halfedges.add(e);
		return e;
	}

	public static <X extends Point_> void link(Halfedge<X> e, Halfedge<X> next) {
		e.next = next;
		next.prev = e;
	}

	/**
	 * Removes the vertex h.getVertex() with its edges, merging its faces into
	 * one (the one of smallest index), and compacts the indices.
	 */
	public void eraseCenterVertex(Halfedge<X> h) {
		Vertex<X> v = h.getVertex();
		List<Halfedge<X>> out = v.getOutgoingHalfedges();
		int d = out.size();
		Map<Object, Boolean> removed = new IdentityHashMap<Object, Boolean>();
		removed.put(v, true);
		Face<X> kept = out.get(0).getFace();
		for (Halfedge<X> o : out) {
			removed.put(o, true);
			removed.put(o.getPrev(), true);
			if (o.getFace().index < kept.index)
				kept = o.getFace();
		}
		for (Halfedge<X> o : out)
			if (o.getFace() != kept)
				removed.put(o.getFace(), true);

		// the halfedges of face j not incident to v, from o.next to o.prev.prev, are
		// followed by those of face j+1
		List<Halfedge<X>> boundary = new ArrayList<Halfedge<X>>();
		for (int j = 0; j < d; j++) {
			Halfedge<X> o = out.get(j);
			for (Halfedge<X> e = o.getNext(); e != o.getPrev(); e = e.getNext())
				boundary.add(e);
		}
		int m = boundary.size();
		for (int i = 0; i < m; i++) {
			Halfedge<X> e = boundary.get(i);
			link(e, boundary.get((i + 1) % m));
			e.face = kept;
			if (removed.containsKey(e.getVertex().getHalfedge()))
				e.getVertex().halfedge = e;
		}
		if (removed.containsKey(kept.getEdge()))
			kept.halfedge = boundary.get(0);

		this.vertices.removeAll(removed.keySet());
		this.halfedges.removeAll(removed.keySet());
		this.facets.removeAll(removed.keySet());
		for (int i = 0; i < this.vertices.size(); i++)
			this.vertices.get(i).index = i;
		for (int i = 0; i < this.halfedges.size(); i++)
			this.halfedges.get(i).index = i;
		for (int i = 0; i < this.facets.size(); i++)
			this.facets.get(i).index = i;
	}

}
