package JalmeVan.linearalgebra;

import JalmeVan.core.graphs.EdgeListGraph;

/**
 * Static methods printing matrices and vectors on the standard output.
 */
public class MatrixUtilities {

	/**
	 * Prints a dense matrix, one row per line.
	 */
	public static void print(double[][] M) {
		for (int i = 0; i < M.length; i++)
			print(M[i]);
	}

	/**
	 * Prints a vector on one line.
	 */
	public static void print(double[] v) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < v.length; i++)
			sb.append(approxNumber(v[i]) + "\t");
		System.out.println(sb.toString());
	}

	/**
	 * Prints two vectors side by side, one coordinate of each per line.
	 */
	public static void print(double[] u, double[] v) {
		for (int i = 0; i < u.length; i++)
			System.out.println(approxNumber(u[i]) + "\t" + approxNumber(v[i]));
	}

	/**
	 * Prints the densified matrix of an edge list.
	 */
	public static void print(EdgeListGraph graph) {
		print(graph.densify());
	}

	/**
	 * Gives a number rounded to 3 decimals, as a string.
	 */
	public static String approxNumber(double a) {
		return String.format("%.3f", a);
	}
}
