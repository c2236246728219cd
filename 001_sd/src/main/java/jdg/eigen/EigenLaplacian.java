package jdg.eigen;

import jdg.graph.AdjacencyListGraph;

/**
 * A basis of functions on the vertices of a graph (eigenvectors of its Laplacian, or clustering
 * basis functions), with one value per basis function; the i-th value goes with the i-th function.
 */
public abstract class EigenLaplacian {

	public AdjacencyListGraph g;		// input graph
	public int kMax;					// number of computed basis functions
	
	protected double[][] eigenvectors;	// one row per basis function (n values)
	protected double[] eigenvalues;		// sorted in ascending order
	
	/**
	 * Builds the normalized Laplacian L = I - D^{-1/2} A D^{-1/2} of the graph
	 * (an isolated vertex counts as a vertex of degree 1)
	 */
	public abstract void setNormalizedLaplacian();
	
	/**
	 * Computes the kMax basis functions and their values
	 */
	public abstract void decompose();
	
	/**
	 * @return the first k basis functions (one per row)
	 */
	public double[][] getEigenvectors(int k) {
		double[][] result = new double[k][];
		for (int i=0; i<k; i++) {
			result[i] = eigenvectors[i].clone();
		}
		return result;
	}
	
	/**
	 * @return the first k values
	 */
	public double[] getEigenvalues(int k) {
		double[] result = new double[k];
		for (int i=0; i<k; i++) {
			result[i] = eigenvalues[i];
		}
		return result;
	}
	
	/**
	 * @return the degree used to normalize the Laplacian (1 for an isolated vertex)
	 */
	protected static double normalizationDegree(int degree) {
		if (degree > 0) return degree;
		else return 1;
	}

}
