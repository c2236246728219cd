package jdg.io;

import Jcg.geometry.Point_3;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

/**
 * Reads a graph from a file; the subclasses handle the file formats.
 */
public abstract class GraphReader {

	/**
	 * @param filename
	 *            the input file
	 * @return the graph stored in the file
	 */
	public abstract AdjacencyListGraph read(String filename);

	/**
	 * Creates a graph with n isolated nodes, placed on the unit circle (z = 0):
	 * node i gets index i.
	 */
	protected static AdjacencyListGraph createNodes(int n) {
		AdjacencyListGraph g = new AdjacencyListGraph();
		for (int i = 0; i < n; i++) {
			Node u = new Node(i);
			double angle = 2 * Math.PI * i / n;
			u.setPoint(new Point_3(Math.cos(angle), Math.sin(angle), 0.0));
			g.addNode(u);
		}
		return g;
	}

}
