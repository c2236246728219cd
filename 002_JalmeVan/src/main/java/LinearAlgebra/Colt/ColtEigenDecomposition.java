/*
 * Computes an eigendecomposition of the graph Laplacian built by ColtMatrix, using Colt.
 * computeEigenvalueDecomposition must run before either getter, because both read the
 * decomposition it stores; its k argument is ignored. Eigenvectors are returned one per row, since
 * Colt stores them as the columns of V.
 */
package LinearAlgebra.Colt;

import JalmeVan.core.eigenvalues.EigenDecomposition;
import JalmeVan.linearalgebra.MatrixOperations;

import Jcg.graph.arraybased.ArrayBasedGraph;

import cern.colt.matrix.linalg.EigenvalueDecomposition;

public class ColtEigenDecomposition implements EigenDecomposition {
	
	ColtMatrix laplacian;
	
	EigenvalueDecomposition decomposition;
	
	public ColtEigenDecomposition(ArrayBasedGraph g) {
		laplacian=new ColtMatrix(g);
	}
	
	@Override
	public void computeEigenvalueDecomposition(int k) {
		System.out.print("Computing eigenvalue decomposition... ");
		long startTime, endTime; // in nanoseconds
		double duration;// in seconds

		startTime = System.nanoTime();

		decomposition = new EigenvalueDecomposition(laplacian.A);
		
		endTime = System.nanoTime();
		// Dividing the nanosecond difference by 1e9 converts it to seconds.
		duration = ((double) (endTime - startTime)) / 1000000000.0; 
				
		System.out.println("done ("+duration+" seconds)");
	}
	
	@Override
	public double[] getEigenvalues() {
		// Only the real parts of the eigenvalues are returned.
		return decomposition.getRealEigenvalues().toArray();
	}
	
	@Override
	public double[][] getEigenvectors() {
		return MatrixOperations.transposeDenseMatrix(decomposition.getV().toArray());
	}

	@Override
	public String toString() {
		return laplacian.toString();
	}
}
