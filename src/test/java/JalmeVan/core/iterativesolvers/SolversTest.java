package JalmeVan.core.iterativesolvers;

import static org.junit.Assert.assertTrue;

import JalmeVan.core.sparsematrices.CSR;
import JalmeVan.io.MeshReader;
import JalmeVan.linearalgebra.VectorOperations;

import org.junit.Test;

public class SolversTest {

	VectorOperations VO = new VectorOperations(2);

	/** Gauss-Seidel on a CSR matrix: the mesh Laplacian plus the identity, which is invertible. */
	@Test
	public void gaussSeidelFindsKnownSolution() {
		double[][] M = MeshReader.readMeshGraph("data/icosahedron.off").matrix.densify();
		for (int i = 0; i < M.length; i++)
			M[i][i] += 1;
		CSR A = new CSR(M);
		double[] y = VO.randomVector(M.length);
		GaussSeidel GS = new GaussSeidel(A, 1e-12);
		assertTrue(VO.dist(GS.solve(A.times(y)), y) < 1e-10);
	}
}
