package JalmeVan.core.iterativesolvers;

import JalmeVan.linearalgebra.Matrix;

/**
 * Interface for methods solving a square linear system A x = b
 */
public interface Solver {

	/**
	 * Gives a solution x of A x = b
	 */
	public double[] solve(double[] b);

	/**
	 * Computes A x
	 */
	public double[] times(double[] x);

	/**
	 * Gives the size of the system
	 */
	public int getHeight();

	/**
	 * Gives the matrix A of the system
	 */
	public Matrix getMatrix();
}
