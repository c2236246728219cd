/*
 * Checks JalmeVan's eigen solvers on the disk mesh Laplacian against Jama's dense eigenvalues,
 * sorted ascending. Also checks that asking for one eigenvector gives the constant unit vector
 * without running any solver.
 */
package JalmeVan.core.eigenvalues;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import JalmeVan.core.graphs.MeshGraph;
import JalmeVan.core.iterativesolvers.ConjugateGradient;
import JalmeVan.io.MeshReader;
import JalmeVan.linearalgebra.VectorOperations;

import Jama.Matrix;

import java.util.Arrays;

import org.junit.Test;

public class EigenvaluesTest {

	/**
	 * Inverse iteration and JMCEigenDecomposition give the smallest Laplacian eigenvalues of
	 * Jama (the disk mesh).
	 */
	@Test
	public void smallestEigenvaluesMatchJama() {
		MeshGraph mesh = MeshReader.readMeshGraph("data/disk.off");
		double[] jama = new Matrix(mesh.matrix.densify()).eig().getRealEigenvalues();
		Arrays.sort(jama);

		int n = mesh.matrix.getHeight();
		InverseIterator II = new InverseIterator(1e-10, 1e-12, new ConjugateGradient(mesh.matrix, 1e-12));
		// Keeping the iterate orthogonal to the constant vector, which spans the Laplacian's
		// kernel, makes inverse iteration reach the second smallest eigenvalue, hence the
		// comparison with jama[1].
		II.setOrthospace(new double[][] { new VectorOperations().constantUnitVector(n) });
		II.setStartingVector(new VectorOperations(4).randomVector(n));
		II.runUntilPrecision();
		assertEquals(jama[1], II.getEigenvalue(), 1e-8);

		JMCEigenDecomposition JMC = new JMCEigenDecomposition(mesh, 1e-10);
		JMC.initLinearSolverAndEigenSolver("-JacobiMinTree");
		JMC.computeEigenvalueDecomposition(4);
		// Index k is compared with jama[k], so the test expects the decomposition's eigenvalues in
		// ascending order, starting with the zero one.
		for (int k = 0; k < 4; k++)
			assertEquals(jama[k], JMC.getEigenvalues()[k], 1e-6);
	}

	/** k == 1 needs no solver: the decomposition is the constant vector alone. */
	@Test
	public void oneEigenvectorWithoutSolver() {
		JMCEigenDecomposition JMC = new JMCEigenDecomposition(MeshReader.readMeshGraph("data/icosahedron.off"), 1e-10);
		JMC.computeEigenvalueDecomposition(1);
		assertArrayEquals(new VectorOperations().constantUnitVector(12), JMC.getEigenvectors()[0], 0);
	}
}
