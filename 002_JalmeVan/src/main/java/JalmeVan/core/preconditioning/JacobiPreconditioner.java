/*
 * Applies a diagonal matrix entrywise: solve divides each entry of b by its diagonal entry, times
 * multiplies by it, so they undo each other.
 */
package JalmeVan.core.preconditioning;

import JalmeVan.core.sparsematrices.CSR;

/**
 * Jacobi preconditioner: the diagonal of the system matrix.
 */
public class JacobiPreconditioner implements Preconditioner {

	double[] diagonal;

	public JacobiPreconditioner(CSR A) {
		this(A.getDiagonal());
	}

	public JacobiPreconditioner(double[] diagonal) {
		this.diagonal = diagonal;
	}

	@Override
	public double[] solve(double[] b) {
		double[] x = new double[b.length];
		// With diagonal {2, 4} and b {6, 8}, x is {3, 2}; a zero diagonal entry gives an infinite
		// or NaN entry.
		for (int i = 0; i < b.length; i++)
			x[i] = b[i] / diagonal[i];
		return x;
	}

	@Override
	public double[] times(double[] x) {
		double[] b = new double[x.length];
		for (int i = 0; i < x.length; i++)
			b[i] = x[i] * diagonal[i];
		return b;
	}

	@Override
	public int getHeight() {
		return diagonal.length;
	}

	@Override
	public int getWidth() {
		return diagonal.length;
	}
}
