/*
 * Estimates condition numbers with JAMA. computeConditionNumber divides the largest eigenvalue by
 * the smallest one above epsilon and prints both. computeGeneralizedConditionNumber passes it B's
 * inverse times A, using an SVD pseudo-inverse when B lacks full rank. The Laplacian helpers build
 * input matrices, and the shared epsilon decides which entries, singular values and eigenvalues
 * count as nonzero.
 */
package JalmeVan.utils;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;
import Jama.SingularValueDecomposition;

/**
 * refs to constants; no constructor; there are only methods
 * 
 * this class specially requires the JAMA jars
 * 
 * todo: implement non-jama fail safe
 */
public class ConditionNumber {
	
	static double epsilon = 1e-7;
	
	/**
	 * ALL ROUTINES ABOVE ASSUME THE MATRIX IS SPD! 
	 * Check for it!
	 */
	public static double computeConditionNumber(double[][] A){
		double result = 0;
		int n = A.length;
		Matrix jamaA = new Matrix(A);
		Matrix V;
		EigenvalueDecomposition decomposition = jamaA.eig();
		double[] eigenvalues = decomposition.getRealEigenvalues();
		V = decomposition.getV();
		
		// Eigenvalues at or below epsilon are skipped here, so a singular matrix still yields a
		// finite ratio; if none exceed epsilon, lambdaMin stays Double.MAX_VALUE.
		double lambdaMin = min(eigenvalues);
		double lambdaMax = max(eigenvalues);
		
		result = lambdaMax/lambdaMin;
		
		System.out.println("min and max eigenvalues: "+lambdaMin+", "+lambdaMax);
		System.out.println("Condition number: "+result);

		return result;
	}
	
	//Computes kappa(A,B)
	public static double computeGeneralizedConditionNumber(double[][] A, double[][] B){
		double result = 0;
		Matrix Binverse;
		
		int n = A.length;
		Matrix jamaB = new Matrix(B);
		// Full rank lets JAMA invert B directly; otherwise the pseudo-inverse drops tiny singular
		// values.
		if(jamaB.rank() == n)
			Binverse = jamaB.inverse();
		else {
			Binverse = pseudoInverse(jamaB);
		}
		Matrix BinverseTimesA = Binverse.times(new Matrix(A));
		result = computeConditionNumber(BinverseTimesA.getArray());
		
		return result;
	}
	
	/**
	 * builds the combinatorial Laplacian from the adjacency matrix
	 * defines L_ij = -A_ij if A_ij >0; = 0 otherwise
	 * and L_ii = -sum(L_i and i != j)
	 */
	public static double[][] getLaplacianFromAdjacency(double[][] A){

		int n = A.length;

		double[][] result = new double[n][n];
		for(int i = 0; i < n; i++){
			double diag = 0;
			for(int j = 0; j < n; j++){
				// Weights are ignored: any entry above epsilon becomes -1 and adds 1 to the
				// degree, e.g. row 0, 0.5, 2 gives 2, -1, -1.
				if(A[i][j] > epsilon){
					diag += 1;
					result[i][j] = -1;
				}else
					result[i][j] = 0;
			}
			result[i][i] = diag;
		}

		return result;
	}
	
		
	public static double[][] computeAugmentedTreeLaplacian(double[][] G, double[][] T){
		
		int n = G.length;
		double[][] result = new double[n][n];
		double params = 0;
		
		for(int i = 0; i < n; i++){
			for(int j = i+1; j < n; j++){
				result[i][j] = T[i][j];
				result[j][i] = T[j][i];
			}
			// With params fixed at 0 the diagonal is copied from G, while every off-diagonal entry
			// comes from T.
			result[i][i] = params * T[i][i] + (1-params) * G[i][i];
		}
		
		return result;
	}
	
	//utils
	public static Matrix pseudoInverse(Matrix A){
		int n = A.getColumnDimension();
		Matrix result = null;
		
		SingularValueDecomposition SVD = new SingularValueDecomposition(A);
		Matrix U = SVD.getU();
		Matrix S = SVD.getS();
		Matrix V = SVD.getV();
		
		Matrix Sinverse = new Matrix(n,n);
		for(int i = 0; i < n; i++){
			// Singular values at or below epsilon get a zero reciprocal, so V S+ U^T inverts the
			// matrix only on its range.
			if(Math.abs(S.get(i, i)) > epsilon)
				Sinverse.set(i, i, 1/S.get(i, i));
			else
				Sinverse.set(i, i, 0);
		}
		
		result = V.times(Sinverse.times(U.transpose()));
		
		return result;
	}
	
	public static double max(double[] v){
		double result = Double.MIN_VALUE;
		for(int i = 0; i < v.length; i++)
			result = Math.max(result, v[i]);
		return result;
	}
	
	public static double min(double[] v){
		double result = Double.MAX_VALUE;
		for(int i = 0; i < v.length; i++){
			if(v[i] > epsilon)
				result = Math.min(result, v[i]);
		}
		return result;
	}
	
}
