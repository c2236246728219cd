package JalmeVan.core.eigenvalues;

/**
 * Getters return the results of the most recent computeEigenvalueDecomposition call.
 */
public interface EigenDecomposition {
		
	/**
	 * computes eigenvalue decomposition
	 * @param k   size of decomposition
	 */
	public void computeEigenvalueDecomposition(int k);
	
	/**
	 * @return eigenvalues as array
	 */
	public double[] getEigenvalues();
	
	/**
	 * @return eigenvectors as matrix (double[][])
	 */
	public double[][] getEigenvectors();

}
