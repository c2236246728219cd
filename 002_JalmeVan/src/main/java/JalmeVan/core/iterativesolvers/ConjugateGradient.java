/*
 * Solves A x = b for a square matrix by the conjugate gradient method. The instance keeps its
 * approximation x between calls. It starts as a random vector from the constructor, or as a copy
 * given to setStartingVector. solve iterates until the residual is within precision, while
 * runKtimes performs a fixed number of steps. Both return a copy and leave the updated x in the
 * field, so the next call continues from it.
 */
package JalmeVan.core.iterativesolvers;

import JalmeVan.linearalgebra.Matrix;
import JalmeVan.linearalgebra.VectorOperations;

/**
 * Implementation of the Conjugate Gradient method as an iterative linear solver
 */
public class ConjugateGradient implements IterativeSolver{

	private Matrix A; 				// Input matrix
	private double precision;		// Precision to be achieved
	private int n;					// Size of the matrix
	private double[] x;				// Current approximation of the result
	private int verbosity=NO_STATISTICS;		// Verbosity level
	
	/**
	 * Counts solve iterations over all instances; it is static and never reset here.
	 */
	public static int totalIterations=0;
	
	public double dist;
	
	VectorOperations VO;
	
	/**
	 * Constructor
	 * @param A	Matrix to be considered
	 * @param prec Precision to be achieved
	 */
	public ConjugateGradient(Matrix A, double prec) {
		this.A = A;
		n=A.getWidth();
		if (n!=A.getHeight()) throw new RuntimeException("Not a square Matrix");
		precision=prec;
		VO = new VectorOperations();
		x=VO.randomUnitSumZeroVector(n);
	}
	
	@Override
	public void setPrecision(double precision) {
		this.precision=precision;
	}

	@Override
	public double getPrecision() {
		return precision;
	}

	@Override
	public void setStartingVector(double[] startVec) {
		x=startVec.clone();
	}

	@Override
	public void setVerbosity(int verbosity) {
		this.verbosity=verbosity;
	}
	

	@Override
	public int getHeight() {
		return A.getHeight();
	}


	@Override
	public Matrix getMatrix() {
		return A;
	}
	
	
	@Override
	public double[] solve(double[] b) {
		if (n!=b.length) throw new RuntimeException("Lengths of vector and matrix don't match");

		// The residual r = b - A x of the stored approximation is also the first search direction.
		// The first check uses its largest absolute entry; each later check uses its Euclidean
		// norm.
		double[] r=VO.minus(b, A.times(x));
		double dist=VO.maxNorm(r);
		double[] p=r.clone();

		double dotProductOfR=0;
		double beta=0;
		double alpha;

		double oldSquaredNormOfr=VO.squaredNorm(r);

		double[] q;
		int turns=0;
		int step=0;
		if (verbosity>NO_STATISTICS) {turns=1; step=1;}
		while(dist>precision) {
			// On the first pass beta is 0, so p equals r; after that p = r + beta times the
			// previous p.
			p=VO.add (r, VO.times(p,beta));
			q=A.times(p);
			// Step length alpha = |r|^2 / (p·Ap), using the same squared residual norm that later
			// becomes the denominator of beta.
			alpha=oldSquaredNormOfr/VO.dotProduct(p, q);

			x=VO.add(x,VO.times(p,alpha));
			r=VO.minus(r,VO.times(q,alpha));
			dotProductOfR=VO.squaredNorm(r);
			// beta = |r_new|^2 / |r_old|^2, so the old value may only be replaced after this
			// division.
			beta=dotProductOfR/oldSquaredNormOfr;

			oldSquaredNormOfr=dotProductOfR;
			dist=Math.sqrt(dotProductOfR)	;
			if (verbosity>NO_STATISTICS) {
				if (verbosity==SHOW_ALL) {
					// At SHOW_ALL the residual is printed on every turn; step only doubles here.
					if (turns%step==0) step<<=1;
					System.out.println(dist);
					}
				turns++;
			}
			totalIterations++;
		}

		if (verbosity>NO_STATISTICS) System.err.println("  Conjugate Gradient solved in "+turns+" turns, residual norm = "+dist);
		return x.clone();
	} 	

	@Override
	public double[] runKtimes(double[] b, int k) {

		if (n!=b.length) throw new RuntimeException("Lengths of vector and matrix don't match");

		double[] r=VO.minus(b, A.times(x));
		dist=VO.maxNorm(r);
		double[] p=r.clone();

		double dotProductOfR=0;
		double beta=0;
		double alpha;

		double oldSquaredNormOfr=VO.squaredNorm(r);

		double[] q;
		int step;
		int turns=0;
		step=0;
		if (verbosity>NO_STATISTICS) {turns=1; step=1;}
		// Unlike solve, this loop ignores precision and runs exactly k steps; a k of 0 or less
		// returns x unchanged.
		while(k>0) {

			p=VO.add (r, VO.times(p,beta));
			q=A.times(p);
			alpha=oldSquaredNormOfr/VO.dotProduct(p, q);

			x=VO.add(x,VO.times(p,alpha));
			r=VO.minus(r,VO.times(q,alpha));
			dotProductOfR=VO.squaredNorm(r);
			beta=dotProductOfR/oldSquaredNormOfr;

			oldSquaredNormOfr=VO.squaredNorm(r);
			dist=VO.norm(r)	;
			if (verbosity>NO_STATISTICS) {
				if (verbosity==SHOW_ALL) {
					// With step starting at 1 and doubling after each print, lines appear at turns
					// 1, 2, 4, 8 and so on.
					if (turns%step==0) {
						System.err.println("  Conjugate Gradient - Turn number "+turns+": dist = "+dist);
						step<<=1;
					}
				}
				turns++;
			}			
			k--;
			if (IterativeSolver.COUNT) IterativeSolver.GLOBAL_COUNTS[1]++;
		}

		return x.clone();
	} 
	
	
	@Override
	public double[] times(double[] x) {
		return A.times(x);
	}


	/**
	 * method to check a solution
	 * @param x		approximation of solution to be checked
	 * @param b		right hand side of linear equation to be solved
	 * @param prec	given precision
	 * @return false if |Ax-b| > prec, true otherwise
	 */
	@Override
	public boolean checkSolution(double[] x, double[] b, double prec) {
		return Solution.isSolution(this, x, b, prec);
	}
	
	
	/**
	 * Zeroes the border of an N by N grid stored row by row: the first row, the last row, and the
	 * first and last entry of every row. For N = 3, indices 0 to 3 and 5 to 8 are cleared and only
	 * 4 keeps its value.
	 */
	public void setBoundsToZero(double [] x, int N){
		for (int i=0; i<N; i++) x[i]=0;
		for (int i=0; i<N; i++) x[(N)*(N-1)+i]=0;
		for (int i=0; i<N; i++) {x[i*N]=0; x[i*N+N-1]=0;}
	}
	

}
