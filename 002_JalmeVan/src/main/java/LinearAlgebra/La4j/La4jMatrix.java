/*
 * Builds the Laplacian matrix of an array-based graph as a la4j sparse matrix in compressed row
 * storage, and exposes its size and text form through the Matrix interface.
 */
package LinearAlgebra.La4j;

import JalmeVan.linearalgebra.Matrix;

import Jcg.graph.arraybased.ArrayBasedGraph;

import org.la4j.matrix.sparse.CRSMatrix;
import org.la4j.vector.Vector;

public class La4jMatrix implements Matrix{

	/**
	 * Square n x n Laplacian with n the vertex count, filled once by the constructor.
	 */
	CRSMatrix A;

	public La4jMatrix(ArrayBasedGraph g) {
		int n = g.sizeVertices();

		System.out.print(
				"Creating Laplacian matrix from a graph of size " + n + " (using la4j library)...");

		A = new CRSMatrix(n,n);

		for (int i=0; i<g.sizeVertices(); i++)
			for (int j=0; j<n; j++){            	
				// Diagonal entries get the vertex degree and adjacent pairs get -1, so each row
				// sums to zero; for the path 0-1-2, row 1 is [-1, 2, -1].
				if (i==j)
					A.set(i, j, g.degree(i));   
				else if (g.adjacent(i, j))
					A.set(i, j, -1);
				else
					A.set(i, j, 0);
			}

		System.out.println("done");  
	}

	public void computeEigenvalueDecomposition() {
		System.out.print("Computing eigenvalue decomposition... ");

		System.out.println("done");
	}

	/**         
	 * @return the vector of eigenvalues
	 */
	public double[] getEigenvalues() {
		// TODO
		throw new Error("To be completed");
	}

	/**   
	 * @return the (n x n) matrix having the eigenvectors as columns
	 */
	public double[][] getEigenvectors() {
		// TODO
		throw new Error("To be completed");
	}

	@Override
	public double[] times(double[] x) {
		int size = x.length;
		Vector v = null;
		// TODO
		throw new Error("To be completed");
	}

	@Override
	public int getHeight() {
		// Rows and columns both equal the vertex count.
		return A.rows();
	}

	@Override
	public int getWidth() {
		return A.columns();
	}

	@Override
	public String toString(){
		return A.toString();
	}
}
