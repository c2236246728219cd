package JalmeVan.linearalgebra;

/**
 * Class gathering methods for operations on matrices.
 */
public class MatrixOperations {

	VectorOperations VO = new VectorOperations();

	/**
	 * Gives the transpose of a dense matrix.
	 */
	public static double[][] transposeDenseMatrix(double[][] M) {
		double[][] result = new double[M[0].length][M.length];
		for (int i = 0; i < M.length; i++)
			for (int j = 0; j < M[i].length; j++)
				result[j][i] = M[i][j];
		return result;
	}

	/**
	 * Gives the trace of a square matrix, as the sum of e_i^T A e_i.
	 */
	public double trace(Matrix A) {
		int n = A.getHeight();
		double result = 0;
		for (int i = 0; i < n; i++) {
			double[] ei = VO.baseVector(i, n);
			result += VO.bilinearProduct(ei, A, ei);
		}
		return result;
	}
}
