/*
 * Stand-in for the outside library Jcg (package Jcg.graph.arraybased), which
 * no package registry serves; written from this project's callers.
 */
package Jcg.graph.arraybased;

import java.util.Collection;

/**
 * An undirected graph on the vertices 0..n-1: each edge is listed at both
 * ends.
 */
public abstract class ArrayBasedGraph {

	public abstract int sizeVertices();

	/**
	 * @return the number of neighbours of vertex i
	 */
	public abstract int degree(int i);

	public abstract boolean adjacent(int i, int j);

	public abstract Collection<Integer> neighbors(int i);

}
