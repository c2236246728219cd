/*
 * Common contract for iterative solvers: precision, starting vector, verbosity, a full solve or k
 * fixed steps, and a solution check.
 */
package JalmeVan.core.iterativesolvers;

/**
 * Interface for iterative solution methods as used in the computation package
 */
public interface IterativeSolver extends Solver {
	
	final static int NO_STATISTICS=0;
	final static int SHOW_ONLY_TURNS=1;
	final static int SHOW_ALL=2;
	final static boolean COUNT=true;
	/**
	 * Counters shared by all solvers; the conjugate gradient classes here add one to slot 1 per
	 * step.
	 */
	final static int [] GLOBAL_COUNTS = new int [1024];
	
	public void setVerbosity(int verbosity);

	public void setPrecision(double precision);
	public double getPrecision();

	public void setStartingVector(double[] startVec);

	public double[] runKtimes(double[] b, int k);
	
	public boolean checkSolution(double[] x, double[] b, double prec);
	
}
