package JalmeVan.core.preconditioning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.core.sparsematrices.CSR;
import JalmeVan.linearalgebra.Inverse;
import JalmeVan.linearalgebra.MatrixOperations;
import JalmeVan.linearalgebra.Product;
import JalmeVan.linearalgebra.VectorOperations;

import java.util.Random;

import org.junit.Test;

public class TreeSolverTest {

	/**
	 * On a random weighted tree the solve is exact: for the tree Laplacian (sum-zero right-hand
	 * sides) and with another diagonal, and times() is the matrix itself.
	 */
	@Test
	public void exactOnATree() {
		Random r = new Random(3);
		VectorOperations VO = new VectorOperations(3);
		int n = 40;
		EdgeListGraph tree = new EdgeListGraph();
		tree.height = tree.width = n;
		for (int v = 1; v < n; v++)
			tree.add(r.nextInt(v), v, 0.5 + r.nextDouble());
		tree.makeSymmetric();
		EdgeListGraph laplacian = tree.clone();
		laplacian.makeLaplacian();
		CSR L = new CSR(laplacian);

		double[] b = VO.randomUnitSumZeroVector(n);
		TreeSolver T = new TreeSolver(tree);
		assertArrayEquals(b, L.times(T.solve(b)), 1e-10);
		assertArrayEquals(L.times(b), T.times(b), 1e-12);

		double[] diagonal = L.getDiagonal();
		for (int i = 0; i < n; i++)
			diagonal[i] += 1 + r.nextDouble();
		TreeSolverCorrectedDiagonal H = new TreeSolverCorrectedDiagonal(tree, L.getDiagonal());
		H.changeDiagonal(diagonal);
		b = VO.randomVector(n);
		assertArrayEquals(b, H.times(H.solve(b)), 1e-10);
		// H^-1 H is the identity, whose trace is n
		assertEquals(n, new MatrixOperations().trace(new Product(new Inverse(H), H)), 1e-9);
	}
}
