package jdg.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes between two graphs of a sequence: g1 is the previous graph, g2 the current one.
 * Nodes of the two graphs are matched by their index; an isolated node does not exist.
 */
public class DynamicGraphAlgo {

	/**
	 * @return true if the node with the index of u has at least one neighbor in g
	 */
	public static boolean doExist(AdjacencyListGraph g, Node u) {
		return g.getNode(u.index).degree() > 0;
	}

	/**
	 * @return true if u exists in g2 but not in g1
	 */
	public static boolean isNewNode(AdjacencyListGraph g1, AdjacencyListGraph g2, Node u) {
		return doExist(g2, u) && !doExist(g1, u);
	}

	/**
	 * @return the neighbors of u in g2 that are not neighbors of u in g1 (nodes of g2)
	 */
	public static List<Node> getNewNeighbors(AdjacencyListGraph g1, AdjacencyListGraph g2, Node u) {
		return difference(g2.getNode(u.index), g1.getNode(u.index));
	}

	/**
	 * @return the neighbors of u in g1 that are no more neighbors of u in g2 (nodes of g1)
	 */
	public static List<Node> getRemovedNeighbors(AdjacencyListGraph g1, AdjacencyListGraph g2, Node u) {
		return difference(g1.getNode(u.index), g2.getNode(u.index));
	}

	/**
	 * @return the neighbors of u both in g1 and in g2 (nodes of g2)
	 */
	public static List<Node> getUnchangedNeighbors(AdjacencyListGraph g1, AdjacencyListGraph g2, Node u) {
		List<Node> result = new ArrayList<Node>();
		Node u1 = g1.getNode(u.index);
		for (Node v : g2.getNode(u.index).neighbors)
			if (hasNeighbor(u1, v.index))
				result.add(v);
		return result;
	}

	/**
	 * @return the neighbors of a whose index is not the index of a neighbor of b
	 */
	private static List<Node> difference(Node a, Node b) {
		List<Node> result = new ArrayList<Node>();
		for (Node v : a.neighbors)
			if (!hasNeighbor(b, v.index))
				result.add(v);
		return result;
	}

	private static boolean hasNeighbor(Node u, int index) {
		for (Node v : u.neighbors)
			if (v.index == index)
				return true;
		return false;
	}

}
