package LinearAlgebra.MTJ;

import JalmeVan.linearalgebra.Matrix;

import Jcg.graph.arraybased.ArrayBasedGraph;

import no.uib.cipr.matrix.DenseVector;
import no.uib.cipr.matrix.sparse.CompRowMatrix;

import java.util.Arrays;

/**
 * @see no.uib.cipr.matrix.sparse.CompRowMatrix
 *
 */
public class MTJSparseMatrix implements Matrix {

	public CompRowMatrix A;

	public MTJSparseMatrix(CompRowMatrix m) {
		this.A = m;
	}

	/**
	 * Builds the Laplacian matrix of the graph g.
	 * @param g
	 */
	public MTJSparseMatrix(ArrayBasedGraph g) {
		int n=g.sizeVertices();
		System.out.print("Creating Laplacian matrix from a graph of size " + n
				+ " (using MTJ library)...");
		// The pattern of each row: its neighbors and the diagonal, sorted increasingly (MTJ
		// requires it).
		int[][] m=new int[n][];
		for (int i = 0; i < n; i++) {
			m[i]=new int[g.degree(i)+1];
			int k=0;
			for (int j : g.neighbors(i))
				m[i][k++]=j;
			m[i][k]=i;
			Arrays.sort(m[i]);
		}
		A = new CompRowMatrix(n, n, m);
		for (int i = 0; i < n; i++) {
			for (int j : g.neighbors(i))
				A.set(i, j, -1);
			A.set(i, i, g.degree(i));
		}
		System.out.println("done");
	}

	@Override
	public double[] times(double[] x) {
		DenseVector output=new DenseVector(A.numRows());
		A.mult(new DenseVector(x), output);
		return output.getData();
	}

	@Override
	public int getHeight() {
		return A.numRows();
	}

	@Override
	public int getWidth() {
		return A.numColumns();
	}
}
