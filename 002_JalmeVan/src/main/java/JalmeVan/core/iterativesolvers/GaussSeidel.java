/*
 * Solves A x = b for a square CSR matrix by Gauss-Seidel sweeps. Each sweep updates x in place row
 * by row. Entries left of the diagonal therefore use values already updated in this sweep, and
 * entries right of it use values from the previous sweep. solve repeats sweeps until the largest
 * difference between A x and b is within precision, while runKtimes performs k sweeps. x persists
 * between calls, and copies are returned.
 */
package JalmeVan.core.iterativesolvers;

import JalmeVan.core.sparsematrices.CSR;
import JalmeVan.core.sparsematrices.SparseMatrix;
import JalmeVan.linearalgebra.Matrix;
import JalmeVan.linearalgebra.VectorOperations;

public class GaussSeidel implements IterativeSolver {

	CSR A;
	double precision;
	double dist;
	
	double diag;
	double[] x;
	int turns;
	int n;
	
	/**
	 * Loop indices kept as fields; j carries the position where the left-of-diagonal scan stopped
	 * into the diagonal lookup.
	 */
	int i,j;
	double[] values;
	int[] column;
	int[] rowstarts;
	
	
	VectorOperations VO;

private int verbosity=NO_STATISTICS;

	public GaussSeidel(SparseMatrix A, double prec) {
		
		// Only a matrix whose class is exactly CSR is accepted; its column, row_start and values
		// arrays are then read directly.
		if (A.getClass()==CSR.class) this.A=(CSR)A;
		else throw new RuntimeException("Conversion not implemented yet");
		n=this.A.getWidth();
		if (n!=this.A.getHeight()) throw new RuntimeException("Not a square Matrix");
		precision=prec;
		VO = new VectorOperations();
		x=VO.randomVector(n);
		column=this.A.column;
		rowstarts=this.A.row_start;
		values=this.A.values;
	}

	@Override
	public void setVerbosity(int verbosity) {
		this.verbosity=verbosity;		
	}
	
	@Override
	public void setPrecision(double p) {
		this.precision=p;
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
	public Matrix getMatrix() {
		return A;
	}

	@Override
	public int getHeight() {
		return A.getHeight();
	}

	@Override
	public double[] solve(double[] b) {
		if (n!=b.length) throw new RuntimeException("Lengths of vector and matrix don't match");
		
		dist=VO.maxdist(A.times(x),b);
		
		int turns=0;
		int step=0;
		if (verbosity>NO_STATISTICS) {turns=1; step=1;}
	
		while (dist>precision) {
		
			for (i=0;i<n;i++) {
				
				x[i]=b[i];
				
				// The scan stops at the first column not left of i, so it relies on each row's
				// columns being in ascending order. Take row 1 with columns 0, 1 and 2. First a10
				// times the new x0 is subtracted, and the scan stops at column 1. Below, a12 times
				// the old x2 is subtracted, and the result is divided by a11.
				for (j=rowstarts[i]; j<rowstarts[i+1]; j++) if (column[j]<i) x[i]-=values[j]*x[column[j]];
				else break;
								
				// Position j must be the diagonal; a missing one, another column there or a zero
				// all count as zero, and the check below throws.
				diag=(j<rowstarts[i+1] && column[j]==i) ? values[j] : 0;
				
				if (diag==0) 
					throw new RuntimeException("Error in Gauss-Seidel: found zero on diagonal "+i);
				
				// Skips the diagonal entry, since x[i] itself was already overwritten with b[i].
				j++;
				
				while (j<rowstarts[i+1]) {
					x[i]-=values[j]*x[column[j]];
					j++;
				}
				
				x[i]/=diag;

			}
					
			// A full product A x after each sweep gives the stopping distance.
			dist=VO.maxdist(A.times(x),b);	
			
			if (verbosity>NO_STATISTICS){
				if (verbosity==SHOW_ALL){ 
					if (turns%step==0) {
						System.err.println("  Gauss-Seidel - Turn number "+turns+": dist = "+dist);
						step<<=1;
					}
				}
				turns++; 
			}				
		}			

		if (verbosity>NO_STATISTICS)System.err.println("  Gauss-Seidel solved in "+turns+" turns, dist = "+dist);
		
		return x.clone();
	}

	@Override
	public double[] runKtimes(double[] b, int k) {

		if (n!=b.length) throw new RuntimeException("Lengths of vector and matrix don't match");
		
		dist=VO.maxdist(A.times(x),b);
		
		int turns=0;
		int step=0;
		if (verbosity>NO_STATISTICS) {turns=1; step=1;}
	
		// Same sweep as solve, but a fixed count; a k of 0 or less returns x unchanged.
		while (k>0) {
		
			for (i=0;i<n;i++) {
				
				x[i]=b[i];
				
				for (j=rowstarts[i]; j<rowstarts[i+1]; j++) if (column[j]<i) x[i]-=values[j]*x[column[j]];
				else break;
								
				diag=(j<rowstarts[i+1] && column[j]==i) ? values[j] : 0;
				
				if (diag==0) 
					throw new RuntimeException("Error in Gauss-Seidel: found zero on diagonal "+i);
				
				j++;
				
				while (j<rowstarts[i+1]) {
					x[i]-=values[j]*x[column[j]];
					j++;
				}

				x[i]/=diag;

			}
					
			dist=VO.maxdist(A.times(x),b);	
			
			k--;			
			
			if (verbosity>NO_STATISTICS){
				if (verbosity==SHOW_ALL){ 
					if (turns%step==0) {
						System.err.println("  Gauss-Seidel - Turn number "+turns+": dist = "+dist);
						step<<=1;
					}
				}
				turns++; 
			}				
		}			

		return x.clone();
	}

	@Override
	public double[] times(double[] x) {
		throw new Error("To be implemented");
	}
	
	@Override
	public boolean checkSolution(double[] x, double[] b, double precision) {
		return Solution.isSolution(this, x, b, precision);
	}
	
}
