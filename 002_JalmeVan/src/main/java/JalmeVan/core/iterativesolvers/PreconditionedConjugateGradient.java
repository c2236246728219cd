/*
 * Solves A x = b by preconditioned conjugate gradient, where C.solve(r) supplies the
 * preconditioned residual z. Every z, the first included, is passed with the constant unit vector
 * ones to VO.orthoProj before use. The approximation x persists between calls. solve iterates
 * until the Euclidean residual norm is within precision, runKtimes performs k steps, and both
 * return a copy of x. The working vectors r, z, d and Ad live in fields but are rebuilt at the
 * start of each call.
 */
package JalmeVan.core.iterativesolvers;

import JalmeVan.core.preconditioning.Preconditioner;
import JalmeVan.linearalgebra.Matrix;
import JalmeVan.linearalgebra.VectorOperations;

public class PreconditionedConjugateGradient implements IterativeSolver {

	private Matrix A; // Input matrix
	private Preconditioner C;
	private int n;


	private double precision;

	private double dist;

	double diag;
	/**
	 * z·r from the previous step: the numerator of alpha and the denominator of beta.
	 */
	double oldDotProductZR;
	double beta;
	double alpha;
	double temp;
	private double[] x;
	private double[] r;
	private double[] d;
	private double[] z;
	private double[] Ad;

	private VectorOperations VO;

	private int verbosity=NO_STATISTICS;

	public static int totalIterations = 0;

	@Override
	public void setVerbosity(int verbosity) {
		this.verbosity=verbosity;		
	}

	public PreconditionedConjugateGradient(Matrix A, Preconditioner C, double prec) {
		this.A = A;
		this.C = C;
		n=A.getWidth();
		if (n!=A.getHeight()) throw new RuntimeException("Not a square Matrix");
		precision=prec;
		VO = new VectorOperations();
		x=VO.randomUnitSumZeroVector(n);
		ones=VO.constantUnitVector(n);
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

	public void setPreconditioner(Preconditioner C) {
		this.C=C;
	}


	@Override
	public int getHeight() {
		return A.getHeight();
	}


	@Override
	public Matrix getMatrix() {
		return A;
	}
	/**
	 * Constant unit vector built once in the constructor and passed to every orthoProj call.
	 */
	private double [] ones;

	@Override
	public double[] solve(double[] b) {
		if (n!=b.length) throw new RuntimeException("Lengths of vector and matrix don't match");

		r=VO.minus(b, A.times(x));
		dist=VO.norm(r);
		// z is the preconditioner's solve on r, projected like every later z; the first search
		// direction d is z itself.
		z = C.solve(r);
		VO.orthoProj(z,ones);
		d=z.clone();
		

		beta=0;

		oldDotProductZR=VO.dotProduct(z,r);

		int turns=0;
		int step=0;
		if (verbosity>NO_STATISTICS) {turns=1; step=1;}
		
		while(dist>precision) {

			// Progress is printed before the step, so the distance shown is the one from the
			// previous step or from the start.
			if (verbosity>NO_STATISTICS){
				if (verbosity==SHOW_ALL){ 
					if (turns%step==0) step<<=1;
					System.out.println(dist);
				}
				turns++; 
			}
			
			Ad=A.times(d);
			alpha=oldDotProductZR/(VO.dotProduct(d,Ad));
			
			x=VO.add(x,VO.times(d,alpha));
			// The residual is updated from Ad rather than recomputed as b - A x, which saves one
			// matrix product per step.
			r=VO.minus(r,VO.times(Ad,alpha));
			z=C.solve(r);
			VO.orthoProj(z,ones);
			// beta = (z_new·r_new) / (z_old·r_old); the old product is replaced only after this
			// division, and then d = z + beta d.
			temp=VO.dotProduct(z, r);
			beta=temp/oldDotProductZR;	// not sure whether this is actually an improvement for preconditioned conjugate gradient
			oldDotProductZR=temp;
			d=VO.add(z,VO.times(d,beta));
			dist=VO.norm(r);

			
			// Slot 1 of the shared counters and the static totalIterations both grow by one per
			// step.
			IterativeSolver.GLOBAL_COUNTS[1]++;

			totalIterations++;
		}



		if (verbosity>NO_STATISTICS) System.err.println("\t - Preconditioned Conjugate Gradient: solved in "+turns+" turns, dist = "+dist);
		return x.clone();
	} 

	@Override
	public double[] runKtimes(double[] b, int k) {
		
		if (n!=b.length) throw new RuntimeException("Lengths of vector and matrix don't match");

		if (x==null) {
			x = C.solve(b);
			VO.orthoProj(x,ones);
		}

		r=VO.minus(b, A.times(x));
		// Only this starting distance uses the largest absolute residual entry; each step then
		// sets dist from the Euclidean norm.
		dist=VO.maxNorm(r);
		z = C.solve(r);
		VO.orthoProj(z,ones);
		d=z.clone();

		beta=0;

		oldDotProductZR=VO.dotProduct(z,r);

		int turns=0;
		int step=0;
		if (verbosity>NO_STATISTICS) {turns=1; step=1;}
		
		// Runs exactly k steps whatever the precision; at SHOW_ALL, distances are reported at
		// turns 1, 2, 4, 8 and so on.
		while(k>0) {
			
			
			if (verbosity>NO_STATISTICS){
				if (verbosity==SHOW_ALL){ 
					if (turns%step==0) {
						System.err.println("(run k times) Preconditioned Conjugate Gradient - Turn number "+turns+": dist = "+dist);
						step<<=1;
					}
				}
				turns++; 
			}
			
			Ad = A.times(d);
			alpha=oldDotProductZR/(VO.dotProduct(d,Ad));

			x=VO.add(x,VO.times(d,alpha));
			r=VO.minus(r,VO.times(Ad,alpha));
			z=C.solve(r);
			VO.orthoProj(z,ones);
			temp=VO.dotProduct(z, r);
			beta=temp/oldDotProductZR;	// not sure whether this is actually an improvement for preconditioned conjugate gradient
			oldDotProductZR=temp;
			d=VO.add(z,VO.times(d,beta));
			dist=VO.norm(r);
			k--;
			
			IterativeSolver.GLOBAL_COUNTS[1]++;

		}

		
		return x.clone();
	} 


	@Override
	public double[] times(double[] x) {
		return A.times(x);
	}

	@Override
	public boolean checkSolution(double[] x, double[] b, double precision) {
		return Solution.isSolution(this, x, b, precision);
	}

}
