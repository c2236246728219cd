package sd.graphalgorithms;

import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;

import java.util.LinkedList;
import java.util.List;

import sd.util.MeshAlgorithms;

/**
 * A path of vertices, kept in order in a linked list (the vertex counterpart of EdgePath).
 */
public class VertexPath {

	// the vertices of the path, from the first to the last
	LinkedList<Vertex> vertices;

	public VertexPath() {
		this.vertices = new LinkedList<Vertex>();
	}

	/**
	 * Appends a vertex at the end of the path
	 */
	public void add(Vertex v) {
		this.vertices.add(v);
	}

	public LinkedList<Vertex> getVertices() {
		return this.vertices;
	}

	/**
	 * @return the halfedge from u to v, or null if u and v are not adjacent
	 */
	static Halfedge getHalfedge(Vertex u, Vertex v) {
		for (Object o : u.getOutgoingHalfedges()) {
			Halfedge e = (Halfedge) o;
			if (e.getVertex() == v)
				return e;
		}
		return null;
	}

	/**
	 * @return true if consecutive vertices are adjacent and no vertex appears twice
	 */
	public boolean isSimplePath(Polyhedron_3 mesh) {
		boolean result = true;
		System.out.print(" - Checking vertex path...");

		short[] c = new short[mesh.sizeOfVertices()];
		Vertex previous = null;
		for (Vertex v : this.vertices) {
			c[v.index]++;
			if (c[v.index] > 1) {
				System.out.println("Error: the (vertex) path is not simple: vertex " + v.index
						+ " appears twice");
				result = false;
			}
			if (previous != null && getHalfedge(previous, v) == null) {
				System.out.println("Error: vertices " + previous.index + " and " + v.index
						+ " are not adjacent");
				result = false;
			}
			previous = v;
		}

		if (result)
			System.out.println("ok the vertex path is simple (" + this.vertices.size()
					+ " vertices)");
		return result;
	}

	/**
	 * @return true if the path is a path of the mesh with no chord (an edge joining two vertices
	 *         of the path that are not consecutive on it)
	 */
	public boolean isChordFree(Polyhedron_3 mesh) {
		// position of each vertex on the path, -1 if not on the path
		int[] position = new int[mesh.sizeOfVertices()];
		for (int i = 0; i < position.length; i++)
			position[i] = -1;
		int i = 0;
		for (Vertex v : this.vertices) {
			position[v.index] = i;
			i++;
		}

		boolean result = true;
		Vertex previous = null;
		for (Vertex v : this.vertices) {
			if (previous != null && getHalfedge(previous, v) == null) {
				System.out.println("Warning: v" + previous.index + " and v" + v.index
						+ " are not adjacent");
				result = false;
			}
			for (Object o : v.getOutgoingHalfedges()) {
				Vertex w = ((Halfedge) o).getVertex();
				if (position[w.index] > position[v.index] + 1) {
					System.out.println("Warning: chord v" + v.index + "-v" + w.index);
					result = false;
				}
			}
			previous = v;
		}
		return result;
	}

	/**
	 * @return the halfedges joining consecutive vertices, from the first vertex to the last
	 */
	public List<Halfedge> getEdgesOnPath(Polyhedron_3 mesh) {
		LinkedList<Halfedge> result = new LinkedList<Halfedge>();
		Vertex previous = null;
		for (Vertex v : this.vertices) {
			if (previous != null)
				result.add(getHalfedge(previous, v));
			previous = v;
		}
		return result;
	}

	/**
	 * Computes a vertex far from the path and balanced between its two ends.
	 * 
	 * @param tolerance
	 *            vertices whose distance from the path is at least (1-tolerance) times the
	 *            largest one are candidates; the candidate whose distances to the first and last
	 *            vertices of the path differ the least is returned
	 */
	public Vertex getFarthestVertexFromPath(Polyhedron_3 mesh, double tolerance) {
		int[] distance = MeshAlgorithms.getDistancesFromVertexSet(mesh, this.vertices);
		LinkedList<Vertex> first = new LinkedList<Vertex>();
		first.add(this.vertices.getFirst());
		int[] distanceFirst = MeshAlgorithms.getDistancesFromVertexSet(mesh, first);
		LinkedList<Vertex> last = new LinkedList<Vertex>();
		last.add(this.vertices.getLast());
		int[] distanceLast = MeshAlgorithms.getDistancesFromVertexSet(mesh, last);

		int max = 0;
		for (int d : distance)
			max = Math.max(max, d);

		Vertex result = null;
		for (Object o : mesh.vertices) {
			Vertex v = (Vertex) o;
			if (distance[v.index] >= (1. - tolerance) * max) {
				if (result == null || Math.abs(distanceFirst[v.index] - distanceLast[v.index])
						< Math.abs(distanceFirst[result.index] - distanceLast[result.index]))
					result = v;
			}
		}
		return result;
	}

	/**
	 * Appends the vertices of p at the end of this path (the first vertex of p is skipped when it
	 * is the last vertex of this path).
	 */
	public void concatenate(Polyhedron_3 mesh, VertexPath p) {
		for (Vertex v : p.getVertices()) {
			if (v != this.vertices.peekLast())
				this.vertices.add(v);
		}
	}

}
