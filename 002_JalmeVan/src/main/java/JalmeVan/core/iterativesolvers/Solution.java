package JalmeVan.core.iterativesolvers;

import JalmeVan.linearalgebra.VectorOperations;

/**
 * Checks of the solutions given by solvers
 */
public class Solution {

	/**
	 * Says (and prints) whether |Ax-b| <= prec, in Euclidean norm, where A is the matrix of the
	 * solver
	 */
	public static boolean isSolution(Solver S, double[] x, double[] b, double prec) {
		VectorOperations VO = new VectorOperations();
		double dist = VO.dist(S.getMatrix().times(x), b);
		boolean result = dist <= prec;
		if (result)
			System.out.println("Solution is correct: |Ax-b| = " + dist);
		else
			System.out.println("Solution is not correct: |Ax-b| = " + dist + " > " + prec);
		return result;
	}

	/**
	 * Prints the Euclidean norm of the error x-y, where y is the exact solution, up to a constant
	 * vector (the kernel of a Laplacian)
	 */
	public static void printErrorNorm(Solver S, double[] y, double[] x) {
		VectorOperations VO = new VectorOperations();
		double[] error = VO.minus(x, y);
		VO.orthoProj(error, VO.constantUnitVector(error.length));
		System.out.println("Error norm: |x-y| = " + VO.norm(error));
	}
}
