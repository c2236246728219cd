package JalmeVan.linearalgebra;

/**
 * A matrix given by its product with vectors and its dimensions.
 */
public interface Matrix {
	/**
	 * Computes A x.
	 */
	public abstract double[] times(double[] x);

	/**
	 * Gives the height of the matrix
	 */
	public abstract int getHeight();

	/**
	 * Gives the width of the matrix
	 */
	public abstract int getWidth();

}
