/*
 * Builds a matrix from a graph and decomposes it densely with Parallel Colt, printing how long
 * that took. computeEigenvalueDecomposition must run before either getter, since both read the
 * stored decomposition.
 */
package LinearAlgebra.PColt;

import JalmeVan.core.eigenvalues.EigenDecomposition;

import Jcg.graph.arraybased.ArrayBasedGraph;

import cern.colt.matrix.tdouble.algo.decomposition.DenseDoubleEigenvalueDecomposition;

public class PColtEigenDecomposition implements EigenDecomposition {
	
	PColtMatrix laplacian;
	
	/**
	 * Stays null until computeEigenvalueDecomposition runs.
	 */
	DenseDoubleEigenvalueDecomposition decomposition;
	
	public PColtEigenDecomposition(ArrayBasedGraph g) {
		laplacian=new PColtMatrix(g);
	}
	
	@Override
	public void computeEigenvalueDecomposition(int k) {
		System.out.print("Computing eigenvalue decomposition (using Parallel Colt library)... ");
		long startTime, endTime; // in nanoseconds
		double duration;// in seconds

		startTime = System.nanoTime();

		decomposition = new DenseDoubleEigenvalueDecomposition(laplacian.A);
		
		endTime = System.nanoTime();
		// Nanoseconds to seconds: a 2,500,000,000 ns difference prints as 2.5.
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
		// Eigenvectors are the columns of V; transposing makes each row one eigenvector.
		return decomposition.getV().viewDice().toArray();
	}
}
