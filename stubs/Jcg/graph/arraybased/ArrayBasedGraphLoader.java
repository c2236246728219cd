/*
 * Stand-in for the outside library Jcg (package Jcg.graph.arraybased), which
 * no package registry serves; written from this project's callers.
 */
package Jcg.graph.arraybased;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import Jcg.geometry.Point_;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;

/**
 * Builds array-based graphs from files and meshes.
 */
public class ArrayBasedGraphLoader {

	/**
	 * @return the graph of the edges of the mesh: node i is vertex i
	 */
	public static <X extends Point_> ArrayBasedGraph constructFromPolyhedron(Polyhedron_3<X> polyhedron) {
		ArrayBasedAdjacencyListGraph g = new ArrayBasedAdjacencyListGraph(polyhedron.sizeOfVertices());
		for (Halfedge<X> h : polyhedron.halfedges) {
			// each edge once, from the ends of h (on the boundary h has no opposite)
			int i = h.getPrev().getVertex().index, j = h.getVertex().index;
			if (!g.adjacent(i, j)) {
				g.addNeighbor(i, j);
				g.addNeighbor(j, i);
			}
		}
		return g;
	}

	/**
	 * Reads a METIS graph file: a header "n m", then for each vertex a line with
	 * its neighbours (1-based); lines starting with '%' are comments.
	 */
	public static ArrayBasedGraph readMetisFile(String filename) {
		List<String> lines = readLines(filename);
		int l = 0;
		while (lines.get(l).trim().isEmpty() || lines.get(l).startsWith("%"))
			l++;
		int n = Integer.parseInt(lines.get(l++).trim().split("\\s+")[0]);
		ArrayBasedAdjacencyListGraph g = new ArrayBasedAdjacencyListGraph(n);
		int i = 0;
		while (i < n && l < lines.size()) {
			String line = lines.get(l++);
			if (line.startsWith("%"))
				continue;
			for (String w : line.trim().split("\\s+"))
				if (!w.isEmpty())
					g.addNeighbor(i, Integer.parseInt(w) - 1);
			i++;
		}
		return g;
	}

	/**
	 * Reads a list of edges, one "i j" per line (0-based); the number of nodes
	 * is one more than the largest index. An edge listed in both directions is
	 * added once.
	 */
	public static ArrayBasedGraph readEdgeListGraphFromFile(String filename) {
		List<int[]> edges = new ArrayList<int[]>();
		int n = 0;
		for (String line : readLines(filename)) {
			String[] w = line.trim().split("\\s+");
			if (w.length < 2 || w[0].startsWith("#") || w[0].startsWith("%"))
				continue;
			int i = Integer.parseInt(w[0]), j = Integer.parseInt(w[1]);
			edges.add(new int[] { i, j });
			n = Math.max(n, Math.max(i, j) + 1);
		}
		ArrayBasedAdjacencyListGraph g = new ArrayBasedAdjacencyListGraph(n);
		for (int[] e : edges) {
			if (!g.adjacent(e[0], e[1]))
				g.addNeighbor(e[0], e[1]);
			if (!g.adjacent(e[1], e[0]))
				g.addNeighbor(e[1], e[0]);
		}
		return g;
	}

	private static List<String> readLines(String filename) {
		List<String> lines = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(filename));
			String line;
			while ((line = reader.readLine()) != null)
				lines.add(line);
			reader.close();
		} catch (IOException e) {
			throw new RuntimeException("Error reading " + filename + ": " + e.getMessage());
		}
		return lines;
	}

}
