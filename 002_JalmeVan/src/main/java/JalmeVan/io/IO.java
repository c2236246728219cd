package JalmeVan.io;

/**
 * Static methods reading vectors from text files.
 */
public class IO {

	/**
	 * Reads the n first numbers of a file.
	 */
	public static double[] readVector(String filename, int n) {
		OwnReader OR = new OwnReader(filename);
		double[] v = new double[n];
		for (int i = 0; i < n; i++)
			v[i] = OR.readDouble();
		return v;
	}
}
