/*
 * Checks the CSR sparse matrix against plain dense arithmetic. It uses a random 7x5 matrix built
 * from an edge list and a patterned 5x5 one, and compares their products with a fixed vector,
 * their composition, diagonal, densify and a copy read back from a text file.
 */
package JalmeVan.core.sparsematrices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.io.OwnWriter;
import JalmeVan.linearalgebra.Product;

import java.io.File;
import java.util.Random;

import org.junit.Test;

public class CSRTest {

	/**
	 * Dense reference product M x, summed over x's length, so M may be rectangular as long as each
	 * row is at least that long.
	 */
	static double[] dense(double[][] M, double[] x) {
		double[] r = new double[M.length];
		for (int i = 0; i < M.length; i++)
			for (int j = 0; j < x.length; j++)
				r[i] += M[i][j] * x[j];
		return r;
	}

	/** Products, diagonal and densify agree with the dense matrix, whatever the edge order. */
	@Test
	public void productsMatchDenseProducts() throws Exception {
		Random r = new Random(1);
		double[][] M = new double[7][5];
		EdgeListGraph edges = new EdgeListGraph();
		edges.height = 7;
		edges.width = 5;
		for (int k = 0; k < 15; k++) {
			int i = r.nextInt(7), j = r.nextInt(5);
			// Skipping cells already set keeps each (i, j) once in the edge list, so edges.n
			// matches the nonzero count, and at most 15 entries are made.
			if (M[i][j] == 0) {
				M[i][j] = r.nextGaussian();
				edges.add(i, j, M[i][j]);
			}
		}
		double[][] S = new double[5][5];
		for (int i = 0; i < 5; i++)
			for (int j = 0; j < 5; j++)
				S[i][j] = (i + j) % 3 == 0 ? i - j + 0.5 : 0;
		double[] x = { 1, -2, 0.5, 3, -1 };
		CSR A = new CSR(edges), B = new CSR(S);
		assertArrayEquals(dense(M, x), A.times(x), 1e-12);
		assertArrayEquals(dense(S, x), B.times(x), 1e-12);
		assertArrayEquals(dense(M, dense(S, x)), new Product(A, B).times(x), 1e-12);
		assertEquals(edges.n, A.nonZeroes());
		for (int i = 0; i < 7; i++)
			assertArrayEquals(M[i], A.densify()[i], 0);
		for (int i = 0; i < 5; i++)
			assertEquals(S[i][i], B.getDiagonal()[i], 0);
		// same matrix back from a file: height, width, count, row_start, column, values
		File f = File.createTempFile("matrix", "_csr.txt");
		StringBuilder sb = new StringBuilder("7 5 " + A.nonZeroes() + "\n");
		for (int v : A.row_start) sb.append(v + " ");
		for (int v : A.column) sb.append(v + " ");
		for (double v : A.values) sb.append(v + " ");
		new OwnWriter(f.getPath()).write(sb.toString());
		assertArrayEquals(dense(M, x), CSR.getFromFile(f.getPath()).times(x), 1e-12);
	}
}
