package LinearAlgebra.JamaMatrices;

import JalmeVan.core.eigenvalues.EigenDecomposition;

import Jama.EigenvalueDecomposition;

import Jcg.graph.arraybased.ArrayBasedGraph;

public class JamaEigenDecomposition implements EigenDecomposition {
	
	JamaMatrix laplacian;
	
	EigenvalueDecomposition decomposition;
	
	public JamaEigenDecomposition(ArrayBasedGraph g) {
		laplacian=new JamaMatrix(g);
	}
	
	public JamaEigenDecomposition(JamaMatrix m) {
		laplacian=m;
	}
	
	@Override
	public void computeEigenvalueDecomposition(int k) {
		System.out.print("Computing eigenvalue decomposition (using Jama library)... ");
		long startTime, endTime; // in nanoseconds
		double duration;// in seconds

		startTime = System.nanoTime();

		// The full matrix is decomposed; the argument k does not limit it.
		decomposition = laplacian.A.eig();
		
		endTime = System.nanoTime();
		duration = ((double) (endTime - startTime)) / 1000000000.0; 
				
		System.out.println("done ("+duration+" seconds)");
	}
	
	@Override
	public double[] getEigenvalues() {
		return decomposition.getRealEigenvalues();
	}
	
	@Override
	public double[][] getEigenvectors() {
		// Jama stores eigenvectors as columns of V; transposing makes each row one eigenvector.
		return decomposition.getV().transpose().getArray();
	}
}
