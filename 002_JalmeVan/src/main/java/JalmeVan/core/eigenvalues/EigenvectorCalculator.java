package JalmeVan.core.eigenvalues;

import JalmeVan.core.iterativesolvers.IterativeSolver;

/**
 * 
 * 
 * general interface for methods that compute the next eigenvector
 *
 */
public interface EigenvectorCalculator {
	
	/**
	 * In InverseIterator, 0 is silent, 1 prints a final summary, and 2 also prints per-turn
	 * distances.
	 */
	public void setVerbosity(int verbosity);
		
	/**
	 * Rows are the vectors the result is kept orthogonal to. Set them before setStartingVector,
	 * which projects against them.
	 */
	public void setOrthospace(double orthospace[][]);
	
	/**
	 * accepts the starting vector
	 * (automatically: made orthogonal to orthoSpace, normalzied)
	 * 
	 * @param double[] startvec  starting point
	 */
	public void setStartingVector(double[] startvec);
	
	/**
	 * accepts new eigensolver precision
	 * @param p
	 */
	public void setPrecision(double p);
	
	/**
	 * accepts new eigensolver precision
	 * @param p1 precision of eigenvalue solver in norm
	 * @param p2 precision of linear system solver in norm
	 */
	public void setPrecision(double p1, double p2);

	/**
	 * accepts a linear system solver
	 * @param LSS
	 */
	public void setLinearSystemSolver(IterativeSolver LSS);
	
	/**
	 * starts next k runs
	 * generic method
	 */
	public void runKTimes(int k);
	
	/***
	 * run until norm difference between two succ. decoms falls below precision 
	 */
	public void runUntilPrecision();
	
	/**
	 * runs as often specified by amount of time
	 * @param ns
	 */
	public void runForThisLong(long ns);
	
	/**
	 * @return the eigenvector
	 */
	public double[] getEigenvector();
	
	/**
	 * the current difference vector of v1 and v2  
	 * 
	 * @return
	 */
	public double getError();
	
	/**
	 * Derived from the last two iterates, so read it after a run.
	 */
	public double getEigenvalue();		
	


}
