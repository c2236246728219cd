package JalmeVan.core.iterativesolvers;

import static org.junit.Assert.assertTrue;

import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.core.graphs.Kruskal;
import JalmeVan.core.graphs.MeshGraph;
import JalmeVan.core.preconditioning.JacobiPreconditioner;
import JalmeVan.core.preconditioning.Preconditioner;
import JalmeVan.core.preconditioning.TreeSolver;
import JalmeVan.core.preconditioning.TreeSolverCorrectedDiagonal;
import JalmeVan.core.sparsematrices.CSR;
import JalmeVan.io.MeshReader;
import JalmeVan.linearalgebra.VectorOperations;

import org.junit.Test;

public class SolversTest {

	VectorOperations VO = new VectorOperations(2);

	/** |x - y| up to a constant vector, the kernel of a Laplacian */
	double error(double[] x, double[] y) {
		double[] e = VO.minus(x, y);
		VO.orthoProj(e, VO.constantUnitVector(e.length));
		return VO.norm(e);
	}

	/** CG and PCG with each preconditioner find a known solution of the mesh Laplacian system. */
	@Test
	public void conjugateGradientsFindKnownSolution() {
		MeshGraph mesh = MeshReader.readMeshGraph("data/icosphere.off");
		CSR A = mesh.matrix;
		int n = A.getHeight();
		mesh.reweight("geometric");
		new Kruskal().markMinimumSpanningTree(mesh.edges);
		EdgeListGraph tree = mesh.edges.extractMarkedEdges();
		tree.makeSymmetric();
		Preconditioner[] P = { new JacobiPreconditioner(A), new TreeSolver(tree),
				new TreeSolverCorrectedDiagonal(tree, mesh.getDegrees()) };
		double[] y = VO.randomUnitSumZeroVector(n);
		double[] b = A.times(y);
		assertTrue(error(new ConjugateGradient(A, 1e-10).solve(b), y) < 1e-8);
		for (Preconditioner C : P)
			assertTrue(error(new PreconditionedConjugateGradient(A, C, 1e-10).solve(b), y) < 1e-8);
	}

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
