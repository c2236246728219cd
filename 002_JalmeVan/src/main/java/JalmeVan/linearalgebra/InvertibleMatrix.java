package JalmeVan.linearalgebra;

/**
 * A matrix for which equations Ax = b can be solved.
 */
public interface InvertibleMatrix extends Matrix {

	/**
	 * Give a solution x of the equation Ax = b.
	 */
	public abstract double[] solve(double[] b);
}
