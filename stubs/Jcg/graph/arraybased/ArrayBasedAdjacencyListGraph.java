/*
 * Stand-in for the outside library Jcg (package Jcg.graph.arraybased), which
 * no package registry serves; written from this project's callers.
 */
package Jcg.graph.arraybased;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A graph stored as an array of adjacency lists.
 */
public class ArrayBasedAdjacencyListGraph extends ArrayBasedGraph {

	public ArrayList<Integer>[] adjacency;

	@SuppressWarnings("unchecked")
	public ArrayBasedAdjacencyListGraph(int n) {
		this.adjacency = new ArrayList[n];
		for (int i = 0; i < n; i++)
			this.adjacency[i] = new ArrayList<Integer>();
	}

	/**
	 * Adds j to the neighbours of i (and not i to those of j).
	 */
	public void addNeighbor(int i, int j) {
		this.adjacency[i].add(j);
	}

	public int sizeVertices() {
		return this.adjacency.length;
	}

	public int degree(int i) {
		return this.adjacency[i].size();
	}

	public boolean adjacent(int i, int j) {
		return this.adjacency[i].contains(j);
	}

	public Collection<Integer> neighbors(int i) {
		return this.adjacency[i];
	}

	/**
	 * Checks that there are no loops, no repeated neighbours, and that every
	 * edge is listed at both ends; prints what it finds.
	 * 
	 * @return true if the graph passes the checks
	 */
	public boolean checkCombinatorics() {
		System.out.print("Checking graph combinatorics...");
		int loops = 0, duplicates = 0, asymmetric = 0;
		for (int i = 0; i < this.adjacency.length; i++) {
			for (int k = 0; k < this.adjacency[i].size(); k++) {
				int j = this.adjacency[i].get(k);
				if (j == i)
					loops++;
				if (this.adjacency[i].indexOf(j) < k)
					duplicates++;
				if (!this.adjacent(j, i))
					asymmetric++;
			}
		}
		if (loops + duplicates + asymmetric == 0) {
			System.out.println("ok");
			return true;
		}
		System.out.println(loops + " loops, " + duplicates + " repeated neighbours, " + asymmetric
				+ " edges listed at one end only");
		return false;
	}

}
