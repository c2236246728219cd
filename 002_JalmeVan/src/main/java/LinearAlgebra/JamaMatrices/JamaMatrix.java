/*
 * Adapts a Jama matrix to the Matrix interface. It either wraps a given matrix or builds a dense
 * graph Laplacian, and its transpose and product return new wrappers.
 */
package LinearAlgebra.JamaMatrices;

import JalmeVan.linearalgebra.Matrix;

import Jcg.graph.arraybased.ArrayBasedGraph;

/**
 * @see Jama
 *
 */
public class JamaMatrix implements Matrix {
	
	public Jama.Matrix A;

	public JamaMatrix(Jama.Matrix m) {
		this.A = m;
	}
	
	/**
	 * Builds the Laplacian matrix of the graph g.
	 * @param g
	 */
	public JamaMatrix(ArrayBasedGraph g) {
		
		int n=g.sizeVertices();
		double[][] m=new double[n][n];
		
		for (int i = 0; i < g.sizeVertices(); i++) {
			// The scan tests adjacency for every ordered pair, so construction costs n squared
			// adjacent calls and n squared stored doubles.
			for (int j=0;j<n;j++) {
				if (i==j)
					m[i][j]=g.degree(i);
				else if (g.adjacent(i, j))
					m[i][j]=-1;
				else 
					m[i][j]=0;
			}
		}
		
		A= new Jama.Matrix(m);
	}

	@Override
	public double[] times(double[] x) {
		double[][] X= new double[1][] ;
		X[0]=x;
	    // x is wrapped as a 1-by-n matrix and transposed into a column so that A can multiply it.
	    // The column result is then transposed back, so row 0 holds the output vector.
	    Jama.Matrix result=A.times(new Jama.Matrix(X).transpose());
		return  result.transpose().getArray()[0];
	}

	public JamaMatrix transpose() {
		Jama.Matrix result=A.transpose();
		return new JamaMatrix(result);
	}
	
	public JamaMatrix times(JamaMatrix B) {
		Jama.Matrix result=A.times(B.A);
		return new JamaMatrix(result);
	}
	
	@Override
	public int getHeight() {
		return A.getRowDimension();
	}

	@Override
	public int getWidth() {
		return A.getColumnDimension();
	}

	@Override
	public String toString() {
		return A.toString();
	}

}
