package JalmeVan.config;

public class Config {
	
	public final static boolean VERBOSE_GAUSS_SEIDEL_ITERATION = false;	 	// show statistics about Gauss Seidel iteration
	public final static boolean VERBOSE_ONLY_RESULTS = false;			 	// show only final results
	public final static boolean VERBOSE_ONLY_ABSTRACT = false;		 		// show only abstract
	
	public final static boolean COUNT = true;
	public final static int[] GLOBAL_COUNTS = new int[1024];
	
	/**
	 * Read once at class load, so each run gets a new seed.
	 */
	public final static long seed = System.nanoTime();					// randomization
	
}
