package jdg.graph;

import java.util.ArrayList;

import Jcg.geometry.Point_3;

/**
 * A vertex of an AdjacencyListGraph: its index, its neighbors and its position.
 */
public class Node {

	public int index; // the index of the node in the graph (vertices.get(index) == this)
	public ArrayList<Node> neighbors; // the adjacent nodes
	public Point_3 p; // the position of the node
	public double weight; // the number of input vertices merged into this node (graph coarsening)
	public Node descendant; // the node of the coarser graph this node is merged into

	public Node(int index) {
		this.index = index;
		this.neighbors = new ArrayList<Node>();
	}

	public Point_3 getPoint() {
		return this.p;
	}

	public void setPoint(Point_3 p) {
		this.p = p;
	}

	public int degree() {
		return this.neighbors.size();
	}

	/**
	 * Adds v to the neighbors of this node (only in this direction); a node already there is not added twice
	 */
	public void addNeighbor(Node v) {
		if (!this.neighbors.contains(v))
			this.neighbors.add(v);
	}

	public Iterable<Node> neighborsList() {
		return this.neighbors;
	}

	public String toString() {
		return "v" + this.index;
	}

}
