package sd.graphalgorithms;

import Jcg.polyhedron.Face;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Computes three rivers between three disjoint paths from the south pole to the north pole.
 * 
 * The paths cut the sphere into three regions: region i lies on the right of path i and on the
 * left of path i+1 (indices modulo 3). A river of region i is a path in the dual graph, from the
 * face s_i of region i incident to the south pole to the face d_i of region i incident to the
 * north pole, that crosses no edge of the paths. It splits the vertices of region i in two: the
 * bottom part, on the side of path i, and the top part, on the side of path i+1.
 * 
 * A river is stored as the list of the halfedges it crosses: each of them lies in the face the
 * river leaves, so its target vertex is on the bottom side and its source on the top side.
 */
public class RiverComputation {

	// the halfedges of the three paths, from the south pole to the north pole
	public LinkedList<Halfedge> path0, path1, path2;

	// marks both halfedges of every edge of the three paths (indexed by halfedge)
	public boolean[] isOnPath;

	// faces of the three regions incident to the south pole
	public Face s0, s1, s2;
	// faces of the three regions incident to the north pole
	public Face d0, d1, d2;

	// the total duration of the river computations (in seconds)
	public static double totalDuration = 0.;

	// the crossed halfedges of the river of each region (null if not yet computed)
	LinkedList<Halfedge>[] rivers;

	/**
	 * Sets up the river computation: the paths are ordered so that region i (between path i and
	 * path i+1) lies on the right of path i.
	 * 
	 * @param paths
	 *            three disjoint paths from the south pole to the north pole
	 */
	public RiverComputation(Polyhedron_3 mesh, VertexPath[] paths) {
		LinkedList<Halfedge> p0 = (LinkedList<Halfedge>) paths[0].getEdgesOnPath(mesh);
		LinkedList<Halfedge> p1 = (LinkedList<Halfedge>) paths[1].getEdgesOnPath(mesh);
		LinkedList<Halfedge> p2 = (LinkedList<Halfedge>) paths[2].getEdgesOnPath(mesh);

		// the face on the right of the first edge of path 0 is the face (a0, south, a1) of the
		// region between path 0 and the next path, whose second vertex is a1
		Vertex next = p0.getFirst().getOpposite().getNext().getVertex();
		this.path0 = p0;
		if (p1.getFirst().getVertex() == next) {
			this.path1 = p1;
			this.path2 = p2;
		} else {
			this.path1 = p2;
			this.path2 = p1;
		}

		this.isOnPath = new boolean[mesh.sizeOfHalfedges()];
		for (LinkedList<Halfedge> path : this.getPaths()) {
			for (Halfedge e : path) {
				this.isOnPath[e.index] = true;
				this.isOnPath[e.getOpposite().index] = true;
			}
		}

		// region i is on the right of path i, at both poles
		this.s0 = this.path0.getFirst().getOpposite().getFace();
		this.s1 = this.path1.getFirst().getOpposite().getFace();
		this.s2 = this.path2.getFirst().getOpposite().getFace();
		this.d0 = this.path0.getLast().getOpposite().getFace();
		this.d1 = this.path1.getLast().getOpposite().getFace();
		this.d2 = this.path2.getLast().getOpposite().getFace();

		this.rivers = new LinkedList[3];
	}

	LinkedList<Halfedge>[] getPaths() {
		return new LinkedList[] { this.path0, this.path1, this.path2 };
	}

	/**
	 * @return the index of the region whose south face is s
	 */
	int getRegion(Face s) {
		if (s == this.s0)
			return 0;
		if (s == this.s1)
			return 1;
		if (s == this.s2)
			return 2;
		throw new Error("Error: the face f" + s.index + " is not a south face of a region");
	}

	/**
	 * @return the index of the path
	 */
	int getPathIndex(LinkedList<Halfedge> path) {
		if (path == this.path0)
			return 0;
		if (path == this.path1)
			return 1;
		if (path == this.path2)
			return 2;
		throw new Error("Error: the path is not one of the three disjoint paths");
	}

	/**
	 * Computes a shortest river from s to d (breadth-first search in the dual graph, not crossing
	 * the paths).
	 * 
	 * @return the faces before each face on the river (indexed by face index, null for the first
	 *         face and the faces not on the river)
	 */
	public Face[] computeShortestPathOnDual(Polyhedron_3 mesh, Face s, Face d) {
		long startTime = System.nanoTime();
		System.out.print("Computing shortest river from f" + s.index + " to f" + d.index + "...");
		int region = this.getRegion(s);

		// the crossed halfedge reaching each face, in the breadth-first search tree
		Halfedge[] reachedBy = new Halfedge[mesh.sizeOfFacets()];
		boolean[] visited = new boolean[mesh.sizeOfFacets()];
		LinkedList<Face> queue = new LinkedList<Face>();
		visited[s.index] = true;
		queue.add(s);
		while (!queue.isEmpty() && !visited[d.index]) {
			Face f = queue.poll();
			Halfedge e = f.getEdge();
			do {
				Face g = e.getOpposite().getFace();
				if (!this.isOnPath[e.index] && !visited[g.index]) {
					visited[g.index] = true;
					reachedBy[g.index] = e;
					queue.add(g);
				}
				e = e.getNext();
			} while (e != f.getEdge());
		}
		if (!visited[d.index])
			throw new Error("Error: no river from f" + s.index + " to f" + d.index);

		LinkedList<Halfedge> river = new LinkedList<Halfedge>();
		for (Face f = d; f != s; f = reachedBy[f.index].getFace())
			river.addFirst(reachedBy[f.index]);

		return this.setRiver(mesh, region, river, startTime);
	}

	/**
	 * Computes the river of the region between the two paths that lies closest to the top path:
	 * it goes through the faces incident to the top path, around its vertices.
	 * 
	 * @param bottomPath
	 *            path i
	 * @param topPath
	 *            path i+1
	 * @return the faces before each face on the river (indexed by face index)
	 */
	public Face[] computeRiverClosestToTopPath(Polyhedron_3 mesh, LinkedList<Halfedge> bottomPath,
			LinkedList<Halfedge> topPath) {
		long startTime = System.nanoTime();
		System.out.print("Computing river closest to the top path...");
		int region = this.getPathIndex(bottomPath);

		// the top path is on the right of the river: turn around each of its vertices, from the
		// face on the left of the incoming path edge to the face on the left of the outgoing one
		LinkedList<Halfedge> river = new LinkedList<Halfedge>();
		Halfedge[] path = topPath.toArray(new Halfedge[0]);
		for (int i = 0; i < path.length - 1; i++) {
			for (Halfedge c = path[i].getNext(); c != path[i + 1]; c = c.getOpposite().getNext())
				river.add(c);
		}

		return this.setRiver(mesh, region, river, startTime);
	}

	/**
	 * Makes both sides of the river simple, stores it as the river of the region and returns it
	 * as an array of previous faces.
	 */
	Face[] setRiver(Polyhedron_3 mesh, int region, LinkedList<Halfedge> river, long startTime) {
		// a vertex left on one side of the river twice, with other vertices in between, encloses
		// a pocket of these vertices: the river then turns around the vertex instead
		int count = 0;
		while (count < mesh.sizeOfVertices()
				&& (this.removePocket(mesh, river, true) || this.removePocket(mesh, river, false)))
			count++;

		this.rivers[region] = river;
		Face[] previous = new Face[mesh.sizeOfFacets()];
		for (Halfedge c : river)
			previous[c.getOpposite().getFace().index] = c.getFace();

		long endTime = System.nanoTime();
		double duration = (endTime - startTime) / 1e9;
		totalDuration += duration;
		System.out.println("done (" + (river.size() + 1) + " faces, " + count + " pockets removed, "
				+ duration + " seconds)");
		return previous;
	}

	/**
	 * @return the vertex on the bottom side (if bottom is true) or on the top side of the crossed
	 *         halfedge c
	 */
	static Vertex getSide(Halfedge c, boolean bottom) {
		if (bottom)
			return c.getVertex();
		return c.getOpposite().getVertex();
	}

	/**
	 * Looks for the first vertex that appears twice on one side of the river, with other vertices
	 * in between, and replaces the part of the river in between by the turn around this vertex.
	 * 
	 * @return true if the river has been changed
	 */
	boolean removePocket(Polyhedron_3 mesh, LinkedList<Halfedge> river, boolean bottom) {
		ArrayList<Halfedge> c = new ArrayList<Halfedge>(river);
		int[] lastSeen = new int[mesh.sizeOfVertices()];
		for (int i = 0; i < lastSeen.length; i++)
			lastSeen[i] = -1;

		for (int t = 0; t < c.size(); t++) {
			Vertex x = getSide(c.get(t), bottom);
			if (lastSeen[x.index] != -1 && lastSeen[x.index] != t - 1) {
				// turn around x, from c(t1) to c(t)
				int t1 = lastSeen[x.index];
				LinkedList<Halfedge> turn = new LinkedList<Halfedge>();
				Halfedge e = c.get(t1);
				while (e != c.get(t)) {
					if (bottom)
						e = e.getOpposite().getPrev();
					else
						e = e.getOpposite().getNext();
					if (this.isOnPath[e.index] || e == c.get(t1))
						return false;
					turn.add(e);
				}
				LinkedList<Halfedge> result = new LinkedList<Halfedge>(c.subList(0, t1 + 1));
				result.addAll(turn);
				result.addAll(c.subList(t + 1, c.size()));
				river.clear();
				river.addAll(result);
				return true;
			}
			lastSeen[x.index] = t;
		}
		return false;
	}

	/**
	 * Checks the river given by its previous faces: it goes from a south face to a north face,
	 * through adjacent faces, crossing no path and no face twice. It stays in its region, so it
	 * must not reach the face d of another region.
	 * 
	 * @return true if the river is valid
	 */
	public boolean checkRiver(Polyhedron_3 mesh, Face[] previous, Face d) {
		System.out.print("- Checking river...");
		int nF = mesh.sizeOfFacets();

		// the last face of the river is the face that comes before no other face
		boolean[] hasNext = new boolean[nF];
		Face last = null;
		for (int i = 0; i < nF; i++)
			if (previous[i] != null)
				hasNext[previous[i].index] = true;
		for (int i = 0; i < nF; i++)
			if (previous[i] != null && !hasNext[i])
				last = (Face) mesh.facets.get(i);
		if (last == null) {
			System.out.println("error: the river is empty");
			return false;
		}

		boolean result = true;
		boolean[] visited = new boolean[nF];
		Face f = last;
		int count = 1;
		while (previous[f.index] != null) {
			visited[f.index] = true;
			Face g = previous[f.index];
			if (visited[g.index]) {
				System.out.println("error: the river goes twice through f" + g.index);
				return false;
			}
			// the halfedge of g crossed to reach f
			Halfedge crossed = null;
			Halfedge e = g.getEdge();
			do {
				if (e.getOpposite().getFace() == f)
					crossed = e;
				e = e.getNext();
			} while (e != g.getEdge());
			if (crossed == null) {
				System.out.println("error: f" + g.index + " and f" + f.index + " are not adjacent");
				result = false;
			} else if (this.isOnPath[crossed.index]) {
				System.out.println("error: the river crosses a path at e" + crossed.index);
				result = false;
			}
			if (f == d) {
				System.out.println("error: the river reaches f" + d.index + ", out of its region");
				result = false;
			}
			f = g;
			count++;
		}
		if (f != this.s0 && f != this.s1 && f != this.s2) {
			System.out.println("error: the river does not start at a south face");
			result = false;
		}
		if (last != this.d0 && last != this.d1 && last != this.d2) {
			System.out.println("error: the river does not end at a north face");
			result = false;
		}
		if (result)
			System.out.println("ok (" + count + " faces, from f" + f.index + " to f" + last.index
					+ ")");
		return result;
	}

	/**
	 * @return the river of the region, or throws an error if it has not been computed
	 */
	LinkedList<Halfedge> getRiver(int region) {
		if (this.rivers[region] == null)
			throw new Error("Error: the river of region " + region + " is not defined");
		return this.rivers[region];
	}

	/**
	 * Computes the border of the bottom part of the region on the right of the path: it goes
	 * along the river, from the first vertex of the path after the south pole to its last vertex
	 * before the north pole, with the bottom part on its left (the face side of its halfedges).
	 * The halfedges are listed from the north end to the south end.
	 */
	public EdgePath getBottomBoundary(Polyhedron_3 mesh, LinkedList<Halfedge> path) {
		Halfedge[] river = this.getRiver(this.getPathIndex(path)).toArray(new Halfedge[0]);

		EdgePath result = new EdgePath();
		// the bottom vertex changes when two crossed halfedges share their source: the third
		// edge of the face between them is on the border
		for (int t = river.length - 1; t > 0; t--) {
			if (river[t].getVertex() != river[t - 1].getVertex())
				result.edges.add(river[t].getNext().getOpposite());
		}
		return result;
	}

	/**
	 * Computes the border of the top part of the region on the left of the path: it goes along
	 * the river, from the last vertex of the path before the north pole to its first vertex after
	 * the south pole, with the top part on its left. The halfedges are listed from the south end
	 * to the north end.
	 */
	public EdgePath getTopBoundary(Polyhedron_3 mesh, LinkedList<Halfedge> path) {
		Halfedge[] river = this.getRiver((this.getPathIndex(path) + 2) % 3).toArray(new Halfedge[0]);

		EdgePath result = new EdgePath();
		// the top vertex changes when two crossed halfedges share their target
		for (int t = 0; t < river.length - 1; t++) {
			if (river[t].getOpposite().getVertex() != river[t + 1].getOpposite().getVertex())
				result.edges.add(river[t].getOpposite().getNext().getOpposite());
		}
		return result;
	}

}
