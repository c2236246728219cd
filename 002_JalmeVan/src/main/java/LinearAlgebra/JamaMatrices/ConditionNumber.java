package LinearAlgebra.JamaMatrices;

import JalmeVan.linearalgebra.MatrixUtilities;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;
import Jama.SingularValueDecomposition;

public class ConditionNumber {
	
	/**
	 * Shared threshold: entries, eigenvalues and singular values at or below it count as zero.
	 */
	static double epsilon=0.00001;
	
	/**
	 * 
	 * @param A symmetric positive definite matrix
	 */
	public static double computeConditionNumber(double[][] A) {
		
		// Get the matrix A size n
		int n=A.length;

		// Compute the eigenvalues of A
		Matrix jamaA = new Matrix(A);
		EigenvalueDecomposition decomposition = jamaA.eig();
		double[] eigenvalues=decomposition.getRealEigenvalues();
		// Only eigenvalues above epsilon are considered, so the zero eigenvalue of a Laplacian is
		// skipped. If none exceeds epsilon, lambdaMin stays Double.MAX_VALUE.
		double lambdaMin=min(eigenvalues);
		double lambdaMax=max(eigenvalues);
		double result=lambdaMax/lambdaMin;
		
		MatrixUtilities.print(eigenvalues);
		System.out.println("min and max eigenvalues: "+lambdaMin+", "+lambdaMax);
		System.out.println("Condition number:"+result);
		
		return result;
	}
	
	/**
	 * 
	 * @return cond(B^{-1}A)
	 */
	public static double computeGeneralizedConditionNumber(double[][] A, double[][] B) {
		
		// Get the matrix A size n
		int n=A.length;
		
		Matrix jamaB= new Matrix(B);
		System.out.println("det B: "+jamaB.det());
		MatrixUtilities.print(jamaB.getArray());
		
		// Compute the inverse of B
		Matrix Binverse;
		// Laplacians are singular, so a rank-deficient B falls back to the Moore-Penrose
		// pseudoinverse.
		if (jamaB.rank()==n) {
			Binverse=jamaB.inverse();
		} else {
			Binverse=pseudoInverse(jamaB);
		}

		// Compute the product B^{-1}*A
		Matrix BinverseTimesA= Binverse.times(new Matrix(A));
		
		// Return the condition number
		return computeConditionNumber(BinverseTimesA.getArray());
	}
	
	/**
	 * Returns the Laplacian L from a matrix A by computing the incident degree
	 * of each row in A. Put -A_{ij} values in place of A_{ij} for i\neq j.
	 * @param A non null matrix
	 * @return L
	 */
	public static double[][] getLaplacianFromAdjacency(double[][] A) {
		int n=A.length;
		double[][] result=new double[n][n];
		
		for (int i=0;i<n;i++) {
			double diagonalElement=0;
			for (int j=0;j<n;j++) {
				if (A[i][j]>epsilon) {
					diagonalElement+=A[i][j];
					result[i][j]=-A[i][j];
				} else {
					result[i][j]=0;
				}
			}
			// The diagonal is overwritten by the row sum of entries above epsilon. Example: row
			// [0, 2, 0.5] gives diagonal 2.5 and off-diagonals -2 and -0.5.
			result[i][i]=diagonalElement;
		}
		return result;
	}
	
	/**
	 * Returns a matrix whose off-diagonal elements are those of T and whose
	 * diagonal elements are t.T_ii+(1-t).G_ii, with a fixed weight t.
	 */
	public static double[][] computeAugmentedTreeLaplacian(double[][] G, double[][] T) {
		
		int n=G.length;
		// With t=0 the diagonal is exactly G's diagonal and T contributes only its off-diagonal
		// entries.
		double t=0;
		double[][] result=new double[n][n];
		
		for (int i=0;i<n;i++) {
			for (int j=i+1;j<n;j++) {
				result[i][j]=T[i][j];
				result[j][i]=T[j][i];
			}
			result[i][i]=t*T[i][i]+(1-t)*G[i][i];
		}
		
		return result;
	}
	
	/**
	 * A=USV^T
	 */
	public static Matrix pseudoInverse(Matrix A) {
		
		int n=A.getColumnDimension();
		Matrix result = null;
		
		// Compute the SVD of A
		SingularValueDecomposition SVD=new SingularValueDecomposition(A);

		// Get the U, S and V matrices
		Matrix U=SVD.getU();
		Matrix S=SVD.getS();
		Matrix V=SVD.getV();

		// The Moore-Penrose pseudoinverse of A is A+=VS+U^T
		Matrix Sinverse=new Matrix(n,n);
		
		for (int i=0;i<n;i++) {
			// Singular values at or below epsilon invert to 0 rather than blowing up. With Jama's
			// thin SVD, U^T is n×m, so the result is n×m.
			if (Math.abs(S.get(i, i))>epsilon) {
				Sinverse.set(i,i,1/S.get(i, i));
			} else {
				Sinverse.set(i,i,0);
			}
		}
		
		result= V.times(Sinverse.times(U.transpose()));
		
		return result;
	}
	
	public static double max(double[] v) {
		// Double.MIN_VALUE is the smallest positive double, not the most negative one.
		double result=Double.MIN_VALUE;
		
		for (int i=0;i<v.length;i++) {
				result=Math.max(result, v[i]);
		}
		
		return result;
	}

	public static double min(double[] v) {
		double result=Double.MAX_VALUE;
		
		for (int i=0;i<v.length;i++) {
			if (v[i]>epsilon) {
				result=Math.min(result, v[i]);
			}
		}
		
		return result;
	}
	

}
