package JalmeVan.core.eigenvalues;

import JalmeVan.config.Config;
import JalmeVan.core.iterativesolvers.IterativeSolver;

/**
 * Inverse iteration that switches to an auxiliary linear system solver after a number of initial steps
 *
 */
public class HybridInverseIterator extends InverseIterator {
	
	/** number of initialSteps using original linear system solver (first LSS) */
	private int initialSteps;
	
	/** second linear system solver that is used after the first <upper>initialSteps</upper> steps***/
	protected IterativeSolver auxLSS;
	
	public HybridInverseIterator(double prec1, double prec2, IterativeSolver lss, IterativeSolver aux, int intsteps){
		super(prec1,prec2,lss);
		auxLSS = aux;
		initialSteps = intsteps;
	}
	
	public void setStartingVector(double[] startVec){
		v2 = startVec.clone();
		// orthogonalize using modified Gram-Schmidt
		VO.orthoProj(v2, orthoSpace);
		VO.normalize(v2);
		
		// The first solve counts as step one, so LSS does exactly initialSteps solves; for
		// example, 3 gives three solves. The aux solver then continues from the last iterate.
		if(initialSteps > 0){
		
			LSS.setStartingVector(startVec);
			v1 = LSS.solve(v2);
			VO.orthoProj (v1, orthoSpace);
			VO.normalize (v1);
			error = VO.maxdist(v1,v2);
			
			for(int k=1;k<initialSteps;k++){
				v2 = v1;
				v1 = LSS.solve(v2);
				VO.orthoProj (v1,orthoSpace);
				VO.normalize (v1);
				error = VO.maxdist(v1,v2);
			}
			// Copy, so the aux solver's start array is not shared with v1.
			this.auxLSS.setStartingVector(v1.clone());
		}
		else{
			auxLSS.setStartingVector(startVec);
			v1 = auxLSS.solve(v2);
			VO.orthoProj (v1,orthoSpace);
			VO.normalize (v1);
			error = VO.maxdist(v1,v2);
		}
				
		
	}
	
	
	
	/**
	 * Nearly the same as in InverseIterator 
	 * except for the fact that the LSS is replaced by
	 * the auxiliary LSS
	 */
	public void runUntilPrecision(){
				
		// hyper-verbose
		int turns = 0, step = 0;
		// Turns start at 0 here, so with SHOW_ALL lines print at turns 0, 2, 4, 8, 16 as step
		// doubles.
		if(verbosity > NO_STATISTICS){turns=0;step=1;}
		
		
		// error comes from setStartingVector, which must run first.
		while(error > precision){
			
			//print statistics only during verbosity else skip this part
			if(verbosity > NO_STATISTICS){
				if(verbosity == SHOW_ALL){
					if(turns % step == 0){
						System.err.println("Inverse Iteration - Turn number "+turns+": dist = "+error);
						step <<=1;
					}
				}
			}
			
			v2 = v1;
			v1 = auxLSS.solve(v2);
			VO.orthoProj (v1,orthoSpace);
			VO.normalize (v1);
			error = VO.maxdist(v2,v1);
			
			// Only aux steps are counted; the initial steps in setStartingVector are not.
			if(Config.COUNT) IterativeSolver.GLOBAL_COUNTS[0]++;
			
			turns++;
			
		}
		
		System.err.println("\tInverse iteration: computed in "+turns+" turns, dist = "+error);
		
	}




}
