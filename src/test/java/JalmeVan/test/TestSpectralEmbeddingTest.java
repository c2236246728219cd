/*
 * Runs SpectralEmbedding with each eigen decomposition backend. For each one it checks an
 * eigenvalue and that the matching eigenvector v satisfies L v = lambda v, with L the Laplacian
 * built by JamaMatrix. The second test does the same for a hand-built 8-cycle.
 */
package JalmeVan.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import JalmeVan.applications.SpectralEmbedding;
import JalmeVan.core.eigenvalues.EigenDecomposition;

import Jcg.geometry.Point_2;
import Jcg.graph.arraybased.ArrayBasedAdjacencyListGraph;
import Jcg.graph.arraybased.ArrayBasedGraph;
import Jcg.graph.arraybased.ArrayBasedGraphLoader;
import Jcg.mesh.MeshLoader;

import org.junit.Test;

public class TestSpectralEmbeddingTest {

	/**
	 * Each backend the library line can choose gives the embedding, with the second smallest
	 * Laplacian eigenvalue of Jama. The icosahedron's is 5 - sqrt(5) (multiplicity 3).
	 */
	@Test
	public void everyBackendEmbedsWithJamaEigenvalues() {
		String f = "data/icosahedron.off";
		ArrayBasedGraph g = ArrayBasedGraphLoader.constructFromPolyhedron(MeshLoader.getSurfaceMesh(f));
		// The two JalmeVan backends read their own files, and the sixth uses the wheel graph
		// rather than the icosahedron.
		EigenDecomposition[] backends = {
				TestSpectralEmbedding.initEigenDecomposition(g, "Jama"),
				TestSpectralEmbedding.initEigenDecomposition(g, "Colt"),
				TestSpectralEmbedding.initEigenDecomposition(g, "PColt"),
				TestSpectralEmbedding.initMTJEigenSolver(g, 1e-5),
				TestSpectralEmbedding.initJalmeVanEigenSolver(f, "-JacobiMinTree", 1e-8, 0, 2),
				TestSpectralEmbedding.initJalmeVanEigenSolver("data/wheel.edges", "-maxTree", 1e-8, 0, 2) };
		for (int b = 0; b < backends.length; b++) {
			// g must match the sixth backend's graph, or the embedding and the L v check would use
			// the icosahedron.
			if (b == 5)
				g = ArrayBasedGraphLoader.readEdgeListGraphFromFile("data/wheel.edges");
			SpectralEmbedding<Point_2> d = new SpectralEmbedding<Point_2>(g, backends[b]);
			d.setEigenvaluesNumber(3);
			d.computeDrawing();
			assertEquals(g.sizeVertices(), d.points.size());
			// rows are eigenvectors: row 1 goes with eigenvalue 1; the wheel's is 3 - 2cos(2pi/9)
			double lambda = b == 5 ? 3 - 2 * Math.cos(2 * Math.PI / 9) : 5 - Math.sqrt(5);
			assertEquals(lambda, backends[b].getEigenvalues()[1], 1e-5);
			double[] v = backends[b].getEigenvectors()[1];
			double[] Lv = new LinearAlgebra.JamaMatrices.JamaMatrix(g).times(v);
			for (int i = 0; i < v.length; i++)
				assertEquals(lambda * v[i], Lv[i], 1e-3);
		}
	}

	/**
	 * The MTJ backend keeps repeated eigenvalues: the 8-cycle's 3 smallest (the embedding's
	 * default) are 0 and 2 - sqrt(2) twice.
	 */
	@Test
	public void mtjKeepsRepeatedEigenvalues() {
		ArrayBasedAdjacencyListGraph g = new ArrayBasedAdjacencyListGraph(8);
		for (int i = 0; i < 8; i++) {
			// Each edge is added in both directions, so the adjacency, and hence the Laplacian, is
			// symmetric.
			g.addNeighbor(i, (i + 1) % 8);
			g.addNeighbor((i + 1) % 8, i);
		}
		EigenDecomposition mtj = TestSpectralEmbedding.initMTJEigenSolver(g, 1e-5);
		SpectralEmbedding<Point_2> d = new SpectralEmbedding<Point_2>(g, mtj);
		d.computeDrawing();
		double[] lambda = mtj.getEigenvalues();
		// The 8-cycle's eigenvalues are 2 - 2cos(2 pi k / 8), so k = 0 gives 0, and k = 1 and k =
		// 7 both give 2 - 2cos(pi/4) = 2 - sqrt(2).
		assertArrayEquals(new double[] { 0, 2 - Math.sqrt(2), 2 - Math.sqrt(2) }, lambda, 1e-6);
		// Checking L v = lambda v row by row, rather than comparing with fixed vectors, accepts
		// any basis of the repeated eigenspace.
		for (int r = 0; r < 3; r++) {
			double[] v = mtj.getEigenvectors()[r];
			double[] Lv = new LinearAlgebra.JamaMatrices.JamaMatrix(g).times(v);
			for (int i = 0; i < 8; i++)
				assertEquals(lambda[r] * v[i], Lv[i], 1e-6);
		}
	}
}
