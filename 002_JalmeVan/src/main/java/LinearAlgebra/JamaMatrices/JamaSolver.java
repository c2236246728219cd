/*
 * Solves linear systems in a Laplacian, either built from a graph or passed in, using Jama's
 * direct solve. Products and sizes are forwarded to the wrapped JamaMatrix.
 */
package LinearAlgebra.JamaMatrices;

import JalmeVan.core.iterativesolvers.Solution;
import JalmeVan.core.iterativesolvers.Solver;

import Jama.Matrix;

import Jcg.graph.arraybased.ArrayBasedGraph;

public class JamaSolver implements Solver {
	
	JamaMatrix laplacian;
	
	public JamaSolver(ArrayBasedGraph g) {
		laplacian=new JamaMatrix(g);
	}

	public JamaSolver(JamaMatrix A) {
		this.laplacian = A;
	}

	@Override
	public double[] solve(double[] b) {
		double [][] B=new double[1][]; 
		B[0]=b;
		// b becomes a single column for Jama's solve, and the one-column result is transposed back
		// so row 0 holds x.
		Matrix X=laplacian.A.solve(new Matrix(B).transpose());
		return X.transpose().getArray()[0];
	}

	@Override
	public double[] times(double[] x) {
		return laplacian.times(x);
	}

	@Override
	public int getHeight() {
		// the Laplacian is square symmetrical matrix.
		return laplacian.getHeight();
	}
	
	@Override
	public JalmeVan.linearalgebra.Matrix getMatrix() {
		return laplacian;
	}
	
	@Override
	public String toString() {
		return laplacian.toString();
	}

	public boolean checkSolution(double[] x, double[] b) {
		// The check accepts x within a tolerance of 0.0001.
		return Solution.isSolution(this, x, b, 0.0001);
	}
}
