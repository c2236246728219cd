package JalmeVan.core.sparsematrices;

import JalmeVan.linearalgebra.Matrix;

/**
 * A matrix that stores only its non-zero entries.
 */
public interface SparseMatrix extends Matrix {

	/**
	 * Gives the number of stored (non-zero) entries
	 */
	public abstract int nonZeroes();
}
