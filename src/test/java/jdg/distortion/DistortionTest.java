package jdg.distortion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import jdg.graph.GraphSequence;
import jdg.io.GraphSequenceReader;

import tc.TC;

/**
 * Each distortion computed on the sample sequence, as the panels run them
 */
public class DistortionTest {

	static GraphSequence sample() {
		return new GraphSequenceReader("data/networks/list.txt", 600, 600).getGraphSequence();
	}

	static void assertInRange(GraphDistortion d, int i, double min, double max) {
		for (double x : d.get(i)) assertTrue(x >= min - 1e-9 && x <= max + 1e-9);
		assertEquals(d.getMaxInArray(d.get(i)), d.getMaxDistortion(i), 0);
	}

	@Test
	public void vertexAgeAndNodePinning() {
		GraphSequence gs = sample();
		VertexAge vertexAge = new VertexAge(gs, 0.68);
		vertexAge.compute();
		NodePinning nodePinning = new NodePinning(gs, 0.5, 0.35);
		nodePinning.compute();
		for (int i = 0; i < gs.nFiles; i++) {
			assertInRange(vertexAge, i, 0, 1);
			assertInRange(nodePinning, i, 0, 1);
		}
		// vertex 7 appears in G3: age 1, distortion exp(-beta)
		assertEquals(Math.exp(-0.68), vertexAge.get(3)[7], 1e-12);
	}

	@Test
	public void spectralMeasureWithEachBasis() {
		GraphSequence gs = sample();
		SpectralMeasure spectral = new SpectralMeasure(gs, 3);
		spectral.precomputeEigenvectorsJama();
		assertEquals(8, spectral.kMax);
		spectral.compute();
		for (int i = 1; i < gs.nFiles; i++) assertInRange(spectral, i, 0, Double.MAX_VALUE);
		assertTrue(spectral.getMaxDistortion(1) > 0);

		spectral.precomputeEigenvectorsMTJ(30);
		spectral.compute();
		assertTrue(spectral.eigGen[0].kMax <= 7);
		assertTrue(spectral.getMaxDistortion(1) > 0);

		spectral.precomputeClusteringBasisFunctions(1.0);
		spectral.compute();
		assertTrue(spectral.getMaxDistortion(3) > 0);
	}

	@Test
	public void importedDistortionReadsOneValuePerLine() {
		GraphSequence gs = sample();
		NodePinning nodePinning = new NodePinning(gs, 0.5, 0.35);
		nodePinning.compute();
		String suffix = "_test_import.txt";
		String file = "data/networks/g2" + suffix;
		TC.ecritureDansNouveauFichier(file);
		for (double x : nodePinning.get(2)) TC.println(x);
		TC.ecritureSortieStandard();
		try {
			ImportedDistortion imported = new ImportedDistortion(gs, suffix);
			imported.compute();
			assertEquals(nodePinning.getMaxDistortion(2), imported.getMaxDistortion(2), 0);
			for (int v = 0; v < 8; v++) {
				assertEquals(nodePinning.get(2)[v], imported.get(2)[v], 0);
				assertEquals(0, imported.get(1)[v], 0); // no file for G1
			}
		} finally {
			new File(file).delete();
		}
	}
}
