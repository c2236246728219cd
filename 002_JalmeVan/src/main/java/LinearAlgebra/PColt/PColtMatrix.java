/*
 * Adapts a Parallel Colt DoubleMatrix2D to JalmeVan's Matrix interface, either by wrapping a given
 * matrix or by building a graph's sparse Laplacian. The conjugate gradient and eigen decomposition
 * classes of this package read the public matrix directly.
 */
package LinearAlgebra.PColt;

import JalmeVan.linearalgebra.Matrix;

import Jcg.graph.arraybased.ArrayBasedGraph;

import cern.colt.matrix.tdouble.DoubleMatrix1D;
import cern.colt.matrix.tdouble.DoubleMatrix2D;
import cern.colt.matrix.tdouble.impl.DenseDoubleMatrix1D;
import cern.colt.matrix.tdouble.impl.SparseDoubleMatrix2D;

/**
 * @see cern.colt.matrix.tdouble (Parallel Colt)
 *
 */
public class PColtMatrix implements Matrix {

	public DoubleMatrix2D A;

	public PColtMatrix(DoubleMatrix2D m) {
		this.A = m;
	}

	/**
	 * Builds the Laplacian matrix of the graph g.
	 * @param g
	 */
	public PColtMatrix(ArrayBasedGraph g) {
		int n=g.sizeVertices();
		System.out.print("Creating Laplacian matrix from a graph of size " + n
				+ " (using Parallel Colt library)...");
		// Row i gets degree(i) on the diagonal and -1 at each neighbor, so a vertex with neighbors
		// 1 and 2 gives the row [2, -1, -1], which sums to zero.
		A = new SparseDoubleMatrix2D(n, n);
		for (int i = 0; i < n; i++) {
			A.setQuick(i, i, g.degree(i));
			for (int j : g.neighbors(i))
				A.setQuick(i, j, -1);
		}
		System.out.println("done");
	}

	@Override
	public double[] times(double[] x) {
		// zMult with a null target allocates a fresh result vector.
		DoubleMatrix1D output = A.zMult(new DenseDoubleMatrix1D(x), null);
		return output.toArray();
	}

	@Override
	public int getHeight() {
		return A.rows();
	}

	@Override
	public int getWidth() {
		return A.columns();
	}
}
