package jdg.eigen;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

/**
 * Full eigendecomposition of the (normalized) Laplacian with Jama (dense matrices)
 */
public class JamaEigenLaplacian extends EigenLaplacian {

	Matrix laplacian;
	
	public JamaEigenLaplacian(AdjacencyListGraph g) {
		this.g = g;
	}
	
	/**
	 * Builds the combinatorial Laplacian L = D - A
	 */
	public void setLaplacian() {
		int n = g.sizeVertices();
		double[][] m = new double[n][n];
		for (Node u : g.vertices) {
			m[u.index][u.index] = u.degree();
			for (Node v : u.neighbors) {
				m[u.index][v.index] = -1;
			}
		}
		laplacian = new Matrix(m);
	}
	
	public void setNormalizedLaplacian() {
		int n = g.sizeVertices();
		double[][] m = new double[n][n];
		for (Node u : g.vertices) {
			m[u.index][u.index] = 1;
			double du = normalizationDegree(u.degree());
			for (Node v : u.neighbors) {
				double dv = normalizationDegree(v.degree());
				m[u.index][v.index] = -1 / Math.sqrt(du*dv);
			}
		}
		laplacian = new Matrix(m);
	}
	
	public Matrix getMatrix() {
		return laplacian;
	}
	
	/**
	 * Computes all n eigenpairs (the matrix is symmetric: Jama returns them in ascending order)
	 */
	public void decompose() {
		System.out.print("Computing eigendecomposition of the Laplacian (Jama)...");
		EigenvalueDecomposition eig = laplacian.eig();
		eigenvalues = eig.getRealEigenvalues();
		eigenvectors = eig.getV().transpose().getArray();
		kMax = eigenvalues.length;
		System.out.println("done");
	}
	
	/**
	 * Checks that A*v = lambda*v for each eigenvector v (a row of vecs) and prints the maximal error
	 * @return the maximal norm of A*v - lambda*v
	 */
	public static double checkEigenDecomposition(double[][] A, double[][] vecs, double[] vals) {
		double[][] identity = Matrix.identity(A.length, A.length).getArray();
		return checkGeneralizedEigenDecomposition(A, identity, vecs, vals);
	}
	
	/**
	 * Checks that A*v = lambda*B*v for each eigenvector v (a row of vecs) and prints the maximal error
	 * @return the maximal norm of A*v - lambda*B*v
	 */
	public static double checkGeneralizedEigenDecomposition(double[][] A, double[][] B, double[][] vecs, double[] vals) {
		Matrix mA = new Matrix(A);
		Matrix mB = new Matrix(B);
		double maxError = 0;
		for (int i=0; i<vals.length; i++) {
			Matrix v = new Matrix(vecs[i], vecs[i].length);
			double error = mA.times(v).minus(mB.times(v).times(vals[i])).normF();
			maxError = Math.max(maxError, error);
		}
		System.out.println("Checking eigendecomposition ("+vals.length+" eigenpairs): max error "+maxError);
		return maxError;
	}

}
