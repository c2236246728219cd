package jdg.utils;

/**
 * Printing of vectors and matrices (only when verbose is true)
 */
public class Print {

	/**
	 * Prints the matrix a, one row per line, with prec decimals
	 */
	public static void print(String s, double[][] a, int prec, boolean verbose) {
		if (!verbose) return;
		System.out.println(s);
		for (int i=0; i<a.length; i++) {
			System.out.println(toString(a[i], prec));
		}
	}

	/**
	 * Prints the vector v on one line, with prec decimals
	 */
	public static void print(String s, double[] v, int prec, boolean verbose) {
		if (!verbose) return;
		System.out.println(s);
		System.out.println(toString(v, prec));
	}

	private static String toString(double[] v, int prec) {
		String format = "%."+prec+"f";
		String result = "[";
		for (int i=0; i<v.length; i++) {
			if (i > 0) result = result+", ";
			result = result+String.format(format, v[i]);
		}
		return result+"]";
	}

}
