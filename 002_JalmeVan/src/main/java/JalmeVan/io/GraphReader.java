package JalmeVan.io;

import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.core.graphs.GeometricGraph;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Static class which reads graphs from a list of their edges: one edge "u v" or "u v weight" per
 * line, vertices numbered from 0. Each edge may be listed once or in both directions.
 */
public class GraphReader {

	/**
	 * Reads a weighted graph (weight 1 when a line gives none) and creates its geometric graph.
	 * @param filename - filename of the file storing the edge list
	 * @return
	 */
	public static GeometricGraph createGraphFromEdgeList(String filename) {
		System.out.println("Reading graph from file: "+filename);
		EdgeListGraph edges = readEdges(filename);
		// Each edge is kept once, with its lower endpoint first
		edges.unmakeSymmetric();
		GeometricGraph result = new GeometricGraph(edges);
		System.out.println("Graph created");
		return result;
	}

	/**
	 * Reads the edges of a graph with weight 1; the height is the largest vertex index plus one.
	 * @param filename - filename of the file storing the edge list
	 * @return
	 */
	public static EdgeListGraph readListOfUnweightedEdges(String filename) {
		EdgeListGraph edges = readEdges(filename);
		edges.constantWeights(1);
		return edges;
	}

	private static EdgeListGraph readEdges(String filename) {
		EdgeListGraph edges = new EdgeListGraph();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(filename));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] w = line.trim().split("\\s+");
				if (w.length < 2)
					continue;
				int u = Integer.parseInt(w[0]);
				int v = Integer.parseInt(w[1]);
				edges.add(u, v, w.length > 2 ? Double.parseDouble(w[2]) : 1);
				edges.height = Math.max(edges.height, Math.max(u, v) + 1);
			}
			reader.close();
		} catch (IOException e) {
			throw new RuntimeException("Cannot read file "+filename);
		}
		edges.width = edges.height;
		return edges;
	}
}
