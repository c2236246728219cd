package JalmeVan.linearalgebra;

/**
 * The inverse of an invertible matrix: multiplying solves with the
 * underlying matrix, and solving multiplies by it.
 */
public class Inverse implements InvertibleMatrix {
	/**
	 * Roles swap: times() calls A.solve() and solve() calls A.times(), so wrapping an Inverse in
	 * another Inverse gives A's behaviour back.
	 */
	InvertibleMatrix A;

	public Inverse(InvertibleMatrix A) {
		this.A = A;
	}

	@Override
	public double[] times(double[] v) {
		return A.solve(v);
	}

	@Override
	public int getHeight() {
		// Dimensions are transposed relative to A, as for the inverse of an h x w map.
		return A.getWidth();
	}

	@Override
	public int getWidth() {
		return A.getHeight();
	}

	@Override
	public double[] solve(double[] b) {
		return A.times(b);
	}

}
