package JalmeVan.core.eigenvalues;

/**
 * 
 * Ma in Matlab
 * A = Graphspectra( graph, method, kmax, precision ) 
 * [V,W] = eigs(M,k)   computes first k eigenvalues W
 * R = chol(H) = R'*R    Cholesky factorization
 * L = chol(Lsym, 'lower');       Cholesky factorization, L*L' = Lsym 
 * L = Lsym\(sparse(A))            solving for many right-hand sides 
 * L = chol(Lsym, 'L');       Cholesky factorization, L*L' = Lsym
 * h = dmperm(M-kmax)
 * c = symrcm(M-kmax)
 * ML=ichol(M) incomplete Cholesky with no drop tolerance
 * ML=ichol(M,struct('droptol',1e-1)) 
 *
 */
public interface IterativeEigenDecomposition extends EigenDecomposition {
	
	
	/**
	 * Same values as InverseIterator's levels. JMCEigenDecomposition.setVerbosity maps only 0 and
	 * 1 onto its solvers and leaves them unchanged for 2.
	 */
	public static final int NO_STATISTICS = 0;		// hyper-verbose mode		
	public static final int SHOW_ONLY_TURNS = 1;	// hyper-verbose mode		
	public static final int SHOW_ALL = 2;			// hyper-verbose mode
	
	
	public void setVerbosity(int i);
	
	public void setPrecision(double d);
	
	
	

}
