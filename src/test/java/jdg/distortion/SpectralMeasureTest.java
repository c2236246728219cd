package jdg.distortion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import jdg.eigen.ClusteringBasisFunctions;
import jdg.eigen.EigenLaplacian;
import jdg.graph.AdjacencyListGraph;
import jdg.graph.GraphSequence;

public class SpectralMeasureTest {

	/**
	 * Area-based measure of G1 from G0 (ratio, maximization, p=2), recomputed directly with Jama:
	 * eigenvectors of the normalized Laplacian of G0 restricted to the modified vertices of G1 (E),
	 * eigenpairs (g_j, f_j) of E^T B E (B = degrees of G1, 1 if isolated), then sum_{j<p} g_j (E f_j)^2
	 * over the largest g_j
	 */
	@Test
	public void areaBasedAgainstDirectJama() {
		GraphSequence gs = DistortionTest.sample();
		SpectralMeasure spectral = new SpectralMeasure(gs, 3);
		spectral.precomputeEigenvectorsJama();
		spectral.numberEigenfunctions = 2;
		spectral.compute();

		AdjacencyListGraph g0 = gs.getGraph(0), g1 = gs.getGraph(1);
		int n = 8;
		double[][] l = new double[n][n];
		double[][] b = new double[n][n];
		for (int u = 0; u < n; u++) {
			l[u][u] = 1;
			b[u][u] = Math.max(1, g1.getNode(u).degree());
			for (int v = 0; v < n; v++) {
				if (g0.adjacent(g0.getNode(u), g0.getNode(v)))
					l[u][v] = -1 / Math.sqrt(Math.max(1, g0.getNode(u).degree()) * Math.max(1, g0.getNode(v).degree()));
			}
		}
		Matrix e = new Matrix(l).eig().getV();
		for (int u = 0; u < n; u++) {
			boolean modified = false;
			for (int v = 0; v < n; v++)
				modified |= g0.adjacent(g0.getNode(u), g0.getNode(v)) != g1.adjacent(g1.getNode(u), g1.getNode(v));
			if (!modified || g1.getNode(u).degree() == 0)
				for (int j = 0; j < n; j++) e.set(u, j, 0);
		}
		EigenvalueDecomposition small = e.transpose().times(new Matrix(b)).times(e).eig();
		double[] g = small.getRealEigenvalues();
		Matrix ef = e.times(small.getV());
		Integer[] order = new Integer[n];
		for (int j = 0; j < n; j++) order[j] = j;
		Arrays.sort(order, (x, y) -> Double.compare(g[y], g[x]));

		for (int u = 0; u < n; u++) {
			double expected = 0;
			for (int j = 0; j < 2; j++) expected += g[order[j]] * ef.get(u, order[j]) * ef.get(u, order[j]);
			assertEquals(expected, spectral.get(1)[u], 1e-9);
		}
	}

	/**
	 * With useG1AndG2, the basis of G0 is mapped through the basis of the target: the full Jama
	 * basis of G1 changes nothing, even when G0 uses a clustering basis; the last pair is computed
	 * too, with the basis of the last graph
	 */
	@Test
	public void g1AndG2MapsThroughTheTargetBasis() {
		GraphSequence gs = DistortionTest.sample();
		SpectralMeasure spectral = new SpectralMeasure(gs, 3);
		spectral.precomputeEigenvectorsJama();
		spectral.eigGen = Arrays.copyOf(spectral.eigGen, 4, EigenLaplacian[].class);
		spectral.eigGen[0] = new ClusteringBasisFunctions(gs.getGraph(0), 1.0);
		spectral.eigGen[0].decompose();
		spectral.compute();
		double[] alone1 = spectral.get(1).clone();
		SpectralMeasure.useG1AndG2 = true;
		try {
			spectral.compute();
		} finally {
			SpectralMeasure.useG1AndG2 = false;
		}
		assertArrayEquals(alone1, spectral.get(1), 1e-9);
		assertTrue(spectral.getMaxDistortion(3) > 0);
	}

	/** The conformal operator stores the eigenvalues of the target it uses */
	@Test
	public void conformalGivesADistortion() {
		SpectralMeasure spectral = new SpectralMeasure(DistortionTest.sample(), 8);
		spectral.precomputeEigenvectorsJama();
		spectral.setOperator("Conformal");
		spectral.compute();
		for (int i = 1; i < 4; i++) assertTrue(spectral.getMaxDistortion(i) > 0);
	}
}
