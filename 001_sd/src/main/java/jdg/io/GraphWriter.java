package jdg.io;

import jdg.graph.AdjacencyListGraph;

/**
 * Writes a graph to a file; the subclasses handle the file formats.
 */
public abstract class GraphWriter {

	/**
	 * @param g
	 *            the graph to write
	 * @param filename
	 *            the output file
	 */
	public abstract void write(AdjacencyListGraph g, String filename);

}
