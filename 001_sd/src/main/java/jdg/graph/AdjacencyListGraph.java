package jdg.graph;

import java.util.ArrayList;

/**
 * An undirected graph stored as adjacency lists: node i is vertices.get(i).
 */
public class AdjacencyListGraph {

	public ArrayList<Node> vertices; // the nodes of the graph

	public AdjacencyListGraph() {
		this.vertices = new ArrayList<Node>();
	}

	public int sizeVertices() {
		return this.vertices.size();
	}

	public Node getNode(int index) {
		return this.vertices.get(index);
	}

	public int degree(Node v) {
		return v.degree();
	}

	public void addNode(Node v) {
		this.vertices.add(v);
	}

	/**
	 * Adds the undirected edge (u, v)
	 */
	public void addEdge(Node u, Node v) {
		u.addNeighbor(v);
		v.addNeighbor(u);
	}

	public boolean adjacent(Node u, Node v) {
		return u.neighbors.contains(v);
	}

	public int sizeEdges() {
		int result = 0;
		for (Node v : this.vertices)
			result = result + v.degree();
		return result / 2;
	}

	/**
	 * Returns the sizes of the graph: nodes, edges and isolated nodes
	 */
	public String info() {
		int isolated = 0;
		for (Node v : this.vertices)
			if (v.degree() == 0)
				isolated++;
		return "n=" + this.sizeVertices() + " nodes\ne=" + this.sizeEdges() + " edges\n" + isolated + " isolated nodes\n";
	}

}
