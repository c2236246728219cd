package JalmeVan.test;

import static org.junit.Assert.assertTrue;

import JalmeVan.core.iterativesolvers.IterativeSolver;
import JalmeVan.io.MeshReader;
import JalmeVan.linearalgebra.VectorOperations;

import org.junit.Test;

public class TestLinearSolversTest {

	/** The OFF file the usage asks for runs each of the four methods of main. */
	@Test
	public void offFileRunsAllFourMethods() {
		String f = "data/icosphere.off";
		int n = MeshReader.readMeshSize(f);
		for (int method = 0; method < 4; method++) {
			VectorOperations VO = new VectorOperations(0);
			double[] y = TestLinearSolvers.getRandomVector(n, VO);
			double[] start = TestLinearSolvers.getRandomVector(n, VO);
			IterativeSolver LSS = method == 0 ? TestLinearSolvers.initConjugateGradient(f, start, 1e-6)
					: method == 1 ? TestLinearSolvers.initJacobi(f, start, 1e-6)
					: method == 2 ? TestLinearSolvers.initPreconditionedConjugateGradient(f, "min", start, 1e-6)
					: TestLinearSolvers.initDiagonalPreconditionedConjugateGradient(f, "min", start, 1e-6);
			double[] b = LSS.times(y);
			double[] x = LSS.solve(b);
			assertTrue(LSS.checkSolution(x, b, 1e-5));
			// up to a constant vector, the kernel of the Laplacian
			double[] error = VO.minus(x, y);
			VO.orthoProj(error, VO.constantUnitVector(n));
			assertTrue(VO.norm(error) < 1e-5);
		}
	}
}
