package jdg.graph;

/**
 * A dynamic graph: a sequence of graphs over the same n nodes, matched by their index.
 */
public class GraphSequence {

	public AdjacencyListGraph[] graphs; // the graphs of the sequence
	public String[] files; // the file of each graph (with its extension)
	public int nFiles; // the number of graphs

	public GraphSequence(AdjacencyListGraph[] graphs, String[] files) {
		this.graphs = graphs;
		this.files = files;
		this.nFiles = graphs.length;
	}

	/**
	 * @param i
	 *            the index of the graph
	 * @return the i-th graph
	 */
	public AdjacencyListGraph getGraph(int i) {
		return this.graphs[i];
	}

}
