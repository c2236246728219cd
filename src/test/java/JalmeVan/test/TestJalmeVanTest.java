/*
 * Solves the icosphere Laplacian with the conjugate gradient that TestJalmeVan sets up, for a
 * random right-hand side seeded with 5. It then checks the solution within 1e-5.
 */
package JalmeVan.test;

import static org.junit.Assert.assertTrue;

import JalmeVan.core.iterativesolvers.IterativeSolver;
import JalmeVan.core.iterativesolvers.Solution;
import JalmeVan.linearalgebra.VectorOperations;

import org.junit.Test;

public class TestJalmeVanTest {

	@Test
	public void conjugateGradientSolvesMeshLaplacian() {
		IterativeSolver LSS = TestJalmeVan.initConjugateGradient("data/icosphere.off", 1e-5);
		double[] b = TestJalmeVan.getRandomVector(LSS.getHeight(), new VectorOperations(5));
		double[] x = LSS.solve(b);
		assertTrue(Solution.isSolution(LSS, x, b, 1e-5));
	}
}
