package JalmeVan.core.sparsematrices;

/**
 * Rows of a sparse structure given by the columns of their non-zero entries, e.g. the neighbours
 * of a vertex in a graph.
 */
public interface SparseArray {

	/**
	 * Gives the columns of the non-zero entries of row i
	 */
	public abstract int[] getRow(int i);
}
