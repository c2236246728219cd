package JalmeVan.core.eigenvalues;

import JalmeVan.config.Config;
import JalmeVan.core.iterativesolvers.IterativeSolver;
import JalmeVan.linearalgebra.VectorOperations;

/**
 * Inverse Iteration
 * for solving the k-th eigenvalue that is smaller than all eigenvectors in previous eigenspace
 * 
 * naive implementation 
 * 
 */
public class InverseIterator implements EigenvectorCalculator {
	
	protected IterativeSolver LSS;		// linear system solver
	protected VectorOperations VO;		// vector routines
	protected double precision;			// stopping criterion: maxdist(v1,v2)<precision
	protected int n;					// dimension of problem
	protected double[] v1;				// current intermediate solutions
	protected double[] v2;
	protected double[][] orthoSpace;	// known eigenvectors
	
	protected double error;				// maxDist(v1,v2) = maximum coordinatewise difference of v1 and v2
	protected double eigenvalue;			// eigenvalue estimation
	
	protected final static int NO_STATISTICS = 0;		// hyper-verbose mode		
	protected final static int SHOW_ONLY_TURNS = 1;		// hyper-verbose mode		
	protected final static int SHOW_ALL = 2;		// hyper-verbose mode
	
	
	
	

	protected int verbosity = NO_STATISTICS; 	//default: no verbose mode on
	
	/**
	 * v2 starts random and normalized; v1 stays zero until setStartingVector takes the first step.
	 */
	public InverseIterator(double prec1, double prec2, IterativeSolver lss){
		precision = prec1;
		n = lss.getHeight();
		VO = new VectorOperations();
		v1 = new double[n];
		v2 = VO.randomVector(n);
		VO.normalize(v2);
		LSS = lss;
		
	}
	
	@Override
	public void setVerbosity(int verbosity) {
		this.verbosity = verbosity;
	}
	
	@Override
	public void setPrecision(double p1, double p2){
		precision = p1;
		LSS.setPrecision(p2);
	}
	
	@Override
	public void setStartingVector(double[] startvec){
		
		// Copy, so projection and normalization leave the caller's array alone. The solver still
		// gets the raw vector as its initial guess.
		v2 = startvec.clone();
		// orthogonalize using modified Gram-Schmidt
		VO.orthoProj (v2, orthoSpace);
		VO.normalize (v2);
		LSS.setStartingVector(startvec);
		v1 = LSS.solve(v2);
		VO.orthoProj (v1, orthoSpace);
		VO.normalize (v1);
		// This is the distance after one step, so runUntilPrecision may return at once.
		error = VO.maxdist(v1,v2);
		
	}
	
	@Deprecated
	public double[] eigenVectors(double[][] orthoSpace){
		
		// orthogonalize starting vector
		VO.orthoProj (v2,orthoSpace);
		VO.normalize (v2);
		
		v1 = LSS.solve(v2);
		VO.orthoProj (v1,orthoSpace);
		VO.normalize (v1);
		double dist = VO.maxdist(v2,v1);
		
		// hyper-verbose variables
		int turns = 0, step = 0;
		// Starting at 1, SHOW_ALL prints at turns 1, 2, 4, 8 as step doubles.
		if(verbosity > NO_STATISTICS){turns=1;step=1;}
		
		while(dist > precision){
			
			if(verbosity > NO_STATISTICS){
				if(verbosity == SHOW_ALL){
					if(turns % step == 0){
						System.err.println("Inverse Iteration - Turn number "+turns+": dist = "+dist);
						step <<= 1;
						
					}
				}
				turns++;
			}
			
			v2 = v1;
			v1 = LSS.solve(v2);
			VO.orthoProj (v1,orthoSpace);
			VO.normalize (v1);
			dist = VO.maxdist(v2,v1);
			
		}
	
		// hyper-verbose output
		if(verbosity > NO_STATISTICS){
			System.err.println("\tInverse iteration: computed in "+turns+" turns, dist = "+dist);
		}
		
		v2 = v1;
		return v1.clone();
		
	}

	@Override
	public void setOrthospace(double[][] orthospace) {
		this.orthoSpace = orthospace;
	}

	@Override
	public void setPrecision(double prec) {
		precision = prec;
	}
		
	@Override
	public void setLinearSystemSolver(IterativeSolver LSS) {
		this.LSS = LSS;
	}
	
	@Override
	public void runKTimes(int k){
		for(;k>0;k--){
			// this version is nearly the same as within eigenVectors
			v2 = v1;
			v1 = LSS.solve(v2);
			VO.orthoProj (v1,orthoSpace);
			VO.normalize (v1);
			error = VO.maxdist(v2,v1);
			
			// Each step counts once when Config.COUNT is on.
			if(Config.COUNT) IterativeSolver.GLOBAL_COUNTS[0]++;
		}
	}
	
	/**
	 * Runs steps in timed batches. The clock is checked only between batches, so the total can
	 * overrun ns by up to one batch.
	 */
	@Override
	public void runForThisLong(long ns) {
		// determine and reset starting time
		long startTime = System.nanoTime();
		long sampleStart = startTime;
		long sampleTime;
		long remainingTime;
		int sampleSize=1;
		long elapsedTime=0;
		while(elapsedTime < ns){
			runKTimes(sampleSize);
			 long sampleStop = System.nanoTime();
			 sampleTime = sampleStop-sampleStart;
			 // time remaining:  startTime + ns -sampleStop 
			 remainingTime = ns + startTime -sampleStop;
			 // Example: a 10 ms batch with 30 ms left doubles. With 15 ms left it stays. With 3 ms
			 // left the inner loop, whose bounds never change, drops it straight to 1.
			 if(remainingTime > 2*sampleTime){
				sampleSize <<= 1;
			 }
			 else{
				while(remainingTime < sampleTime/2.0 && sampleSize != 1){
					sampleSize >>= 1;
				}
			 }
			 
			 // Restarted after the bookkeeping so the next sample times only the batch.
			 sampleStart = System.nanoTime();
			 elapsedTime = sampleStart - startTime;
		}
	}
	
	@Override
	public void runUntilPrecision(){
				
		// hyper-verbose
		int turns = 0, step = 0;
		// Turns start at 1, so SHOW_ALL prints at turns 1, 2, 4, 8; step is never 0 when used.
		if(verbosity > NO_STATISTICS){turns=1;step=1;}
		
		// this version is nearly the same as within eigenVectors
		
		while(error > precision){
			
			//print statistics only during verbosity else skip this part
			if(verbosity > NO_STATISTICS){
				if(verbosity == SHOW_ALL){
					if(turns % step == 0){
						System.err.println("Inverse Iteration - Turn number "+turns+": dist = "+error);
						step <<=1;
					}
				}
				turns++;
			}
			
			v2 = v1;
			v1 = LSS.solve(v2);
			VO.orthoProj (v1,orthoSpace);
			VO.normalize (v1);
			error = VO.maxdist(v2,v1);
			
			if(Config.COUNT) IterativeSolver.GLOBAL_COUNTS[0]++;
		}
		
		//print statistics only during verbosity
		if(verbosity > NO_STATISTICS){
			System.err.println("\tInverse iteration: computed in "+turns+" turns, dist = "+error);
		}		
		
	}

	/**
	 * Returns a copy, so callers cannot change v1.
	 */
	@Override
	public double[] getEigenvector() {
		// this version is nearly the same as within eigenVectors
		return v1.clone();
		
	}
	
	@Override
	public double getError() {
		return this.error;
	}
	
	/**
	 * Returns the Rayleigh quotient v1^T A v1 of the current (unit) eigenvector.
	 */
	@Override 
	public double getEigenvalue(){
		// at convergence, A v1 is nearly p * v1, where v1 is the current approx. eigenvector
		eigenvalue = VO.dotProduct(v1, LSS.times(v1));
		
		return eigenvalue;
	}

	
	

}
