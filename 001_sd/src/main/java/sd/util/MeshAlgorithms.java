package sd.util;

import Jcg.geometry.Point_3;
import Jcg.polyhedron.Face;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedList;

import jdg.graph.AdjacencyListGraph;
import jdg.io.GraphWriter_Edges;

import sd.graphalgorithms.VertexPath;
import sd.viewer.SurfaceMeshRendering;

import tc.TC;

/**
 * Static algorithms on half-edge meshes: indices, breadth-first distances, shortest paths and
 * OFF/edge-list exports. Distances are hop counts along the edges of the mesh.
 */
public class MeshAlgorithms {

	/**
	 * Numbers vertices, halfedges and faces 0..n-1, in the order of their lists.
	 */
	public static void resetMeshIndices(Polyhedron_3 mesh) {
		int i = 0;
		for (Object o : mesh.vertices) {
			((Vertex) o).index = i;
			i++;
		}
		i = 0;
		for (Object o : mesh.halfedges) {
			((Halfedge) o).index = i;
			i++;
		}
		i = 0;
		for (Object o : mesh.facets) {
			((Face) o).index = i;
			i++;
		}
	}

	/**
	 * Breadth-first search from a set of seed vertices.
	 * 
	 * @return the distance (number of edges) of each vertex from the seeds, indexed by vertex
	 *         index; -1 for vertices that cannot be reached
	 */
	public static int[] getDistancesFromVertexSet(Polyhedron_3 mesh, LinkedList<Vertex> seeds) {
		int[] distance = new int[mesh.sizeOfVertices()];
		for (int i = 0; i < distance.length; i++)
			distance[i] = -1;

		LinkedList<Vertex> queue = new LinkedList<Vertex>();
		for (Vertex s : seeds) {
			if (distance[s.index] != 0) {
				distance[s.index] = 0;
				queue.add(s);
			}
		}
		while (!queue.isEmpty()) {
			Vertex u = queue.poll();
			for (Object o : u.getOutgoingHalfedges()) {
				Vertex w = ((Halfedge) o).getVertex();
				if (distance[w.index] == -1) {
					distance[w.index] = distance[u.index] + 1;
					queue.add(w);
				}
			}
		}
		return distance;
	}

	/**
	 * @return the vertex at largest distance from v (the first one found, in breadth-first order)
	 */
	public static Vertex getFarthestVertex(Polyhedron_3 mesh, Vertex v) {
		LinkedList<Vertex> seeds = new LinkedList<Vertex>();
		seeds.add(v);
		int[] distance = getDistancesFromVertexSet(mesh, seeds);

		Vertex result = v;
		for (Object o : mesh.vertices) {
			Vertex w = (Vertex) o;
			if (distance[w.index] > distance[result.index])
				result = w;
		}
		return result;
	}

	/**
	 * @return a shortest path from u to v
	 */
	public static VertexPath computeShortestPath(Polyhedron_3 mesh, Vertex u, Vertex v) {
		return computeShortestDisjointPath(mesh, u, v, new ArrayList<VertexPath>());
	}

	/**
	 * Computes a shortest path from u to v that avoids the vertices of the given paths (u and v
	 * excepted), by breadth-first search from u.
	 * 
	 * @return the path from u to v; if there is none, a warning is printed and the path only holds
	 *         u and v
	 */
	public static VertexPath computeShortestDisjointPath(Polyhedron_3 mesh, Vertex u, Vertex v,
			ArrayList<VertexPath> paths) {
		int n = mesh.sizeOfVertices();
		boolean[] forbidden = new boolean[n];
		for (VertexPath p : paths)
			for (Vertex x : p.getVertices())
				forbidden[x.index] = true;
		forbidden[u.index] = false;
		forbidden[v.index] = false;

		// predecessor of each reached vertex on a shortest path from u
		Vertex[] previous = new Vertex[n];
		boolean[] visited = new boolean[n];
		LinkedList<Vertex> queue = new LinkedList<Vertex>();
		visited[u.index] = true;
		queue.add(u);
		while (!queue.isEmpty() && !visited[v.index]) {
			Vertex x = queue.poll();
			for (Object o : x.getOutgoingHalfedges()) {
				Vertex w = ((Halfedge) o).getVertex();
				if (!visited[w.index] && !forbidden[w.index]) {
					visited[w.index] = true;
					previous[w.index] = x;
					queue.add(w);
				}
			}
		}

		VertexPath result = new VertexPath();
		if (!visited[v.index]) {
			System.err.println("Warning: no path from v" + u.index + " to v" + v.index
					+ " avoiding the given paths");
			result.add(u);
			result.add(v);
			return result;
		}

		for (Vertex x = v; x != null; x = previous[x.index])
			result.getVertices().addFirst(x);
		return result;
	}

	/**
	 * @return the barycenter of the neighbours of v
	 */
	public static Point_3 getNeighborsBarycenter(Vertex v) {
		double x = 0., y = 0., z = 0.;
		int degree = 0;
		for (Object o : v.getOutgoingHalfedges()) {
			Point_3 p = (Point_3) ((Halfedge) o).getVertex().getPoint();
			x += p.getX();
			y += p.getY();
			z += p.getZ();
			degree++;
		}
		return new Point_3(x / degree, y / degree, z / degree);
	}

	/**
	 * Computes the vertices lying on the face side of a closed cycle of halfedges (the faces on
	 * the left of the halfedges), not counting the vertices of the cycle.
	 * 
	 * @return a boolean per vertex index, true for inner vertices
	 */
	public static boolean[] getInnerVertices(Polyhedron_3 mesh, LinkedList<Halfedge> cycle) {
		int n = mesh.sizeOfVertices();
		boolean[] isOnCycle = new boolean[n];
		for (Halfedge e : cycle) {
			isOnCycle[e.getVertex().index] = true;
			isOnCycle[e.getOpposite().getVertex().index] = true;
		}

		// seeds: the vertices of the faces on the left of the cycle, then a flood fill that stops
		// at the cycle
		boolean[] inside = new boolean[n];
		LinkedList<Vertex> queue = new LinkedList<Vertex>();
		for (Halfedge e : cycle) {
			for (Halfedge h = e.getNext(); h != e; h = h.getNext()) {
				Vertex w = h.getVertex();
				if (!isOnCycle[w.index] && !inside[w.index]) {
					inside[w.index] = true;
					queue.add(w);
				}
			}
		}
		while (!queue.isEmpty()) {
			Vertex x = queue.poll();
			for (Object o : x.getOutgoingHalfedges()) {
				Vertex w = ((Halfedge) o).getVertex();
				if (!isOnCycle[w.index] && !inside[w.index]) {
					inside[w.index] = true;
					queue.add(w);
				}
			}
		}
		return inside;
	}

	/**
	 * @return a boolean per halfedge index, true for the halfedges not on the cycle (nor opposite
	 *         to it) having an inner vertex as endpoint
	 */
	public static boolean[] getInnerEdges(Polyhedron_3 mesh, LinkedList<Halfedge> cycle,
			boolean[] innerVertices) {
		boolean[] isOnCycle = new boolean[mesh.sizeOfHalfedges()];
		for (Halfedge e : cycle) {
			isOnCycle[e.index] = true;
			isOnCycle[e.getOpposite().index] = true;
		}

		boolean[] result = new boolean[mesh.sizeOfHalfedges()];
		for (Object o : mesh.halfedges) {
			Halfedge e = (Halfedge) o;
			if (!isOnCycle[e.index] && (innerVertices[e.getVertex().index]
					|| innerVertices[e.getOpposite().getVertex().index]))
				result[e.index] = true;
		}
		return result;
	}

	/**
	 * Writes the mesh to an OFF file.
	 * 
	 * @param g
	 *            the graph of the mesh: node i gives the position of vertex i
	 * @param useMeshPoints
	 *            if true the points of the mesh vertices are written instead of the graph layout
	 * @param withFaceColors
	 *            if true each face is followed by the rgb color of its tag
	 */
	public static void writePolyhedronToOFF(Polyhedron_3 mesh, AdjacencyListGraph g,
			String filename, boolean useMeshPoints, boolean withFaceColors) {
		System.out.print("Writing mesh to OFF file " + filename + "...");
		TC.ecritureDansNouveauFichier(filename);
		TC.println("OFF");
		TC.println(mesh.sizeOfVertices() + " " + mesh.sizeOfFacets() + " 0");
		for (Object o : mesh.vertices) {
			Vertex v = (Vertex) o;
			Point_3 p;
			if (useMeshPoints)
				p = (Point_3) v.getPoint();
			else
				p = g.getNode(v.index).getPoint();
			TC.println(p.getX() + " " + p.getY() + " " + p.getZ());
		}
		for (Object o : mesh.facets) {
			Face f = (Face) o;
			int[] indices = f.getVertexIndices(mesh);
			String line = "" + indices.length;
			for (int i : indices)
				line += " " + i;
			if (withFaceColors) {
				// the colors of the 3D viewer, where tag 0 is drawn with color 9
				Color c = SurfaceMeshRendering.colors[f.tag == 0 ? 9 : f.tag];
				line += " " + c.getRed() + " " + c.getGreen() + " " + c.getBlue();
			}
			TC.println(line);
		}
		TC.ecritureSortieStandard();
		System.out.println("done (" + mesh.sizeOfVertices() + " vertices, "
				+ mesh.sizeOfFacets() + " faces)");
	}

	/**
	 * Writes the 3D mesh (points of its vertices) to an OFF file, with an rgb color per face.
	 */
	public static void writeColoredPolyhedronToOFF(Polyhedron_3 mesh, String filename) {
		writePolyhedronToOFF(mesh, null, filename, true, true);
	}

	/**
	 * Writes the edges of the graph to a file, one edge "i j" (with i < j) per line.
	 */
	public static void exportEdgesToFile(AdjacencyListGraph g, String filename) {
		new GraphWriter_Edges().write(g, filename);
	}

}
