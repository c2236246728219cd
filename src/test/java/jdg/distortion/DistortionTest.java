/*
 * Runs the distortion measures on the four-graph sample sequence. sample reads the shared list at
 * 600x600, and sampleIn copies the graphs into a temporary folder so that output files land there.
 * One test runs the spectral measure with its MTJ and clustering bases. The other writes
 * node-pinning values for graph 2 to a file and checks that ImportedDistortion reads them back.
 */
package jdg.distortion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jdg.graph.GraphSequence;
import jdg.io.GraphSequenceReader;

import tc.TC;

/**
 * Each distortion computed on the sample sequence, as the panels run them
 */
public class DistortionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Uses the same 600x600 frame as the other tests, so positions match.
	 */
	static GraphSequence sample() {
		return new GraphSequenceReader("data/networks/list.txt", 600, 600).getGraphSequence();
	}

	/** The sample graphs copied into dir, with a list.txt naming them: returns the list */
	public static String sampleIn(File dir) throws IOException {
		String list = "";
		// The four sample graphs g0 to g3 are copied, each listed on its own line in order.
		for (int i = 0; i < 4; i++) {
			File g = new File(dir, "g" + i + ".txt");
			// Files.copy fails if the target already exists, so dir must not already hold these
			// names.
			Files.copy(new File("data/networks/g" + i + ".txt").toPath(), g.toPath());
			list += g.getPath() + "\n";
		}
		File f = new File(dir, "list.txt");
		Files.write(f.toPath(), list.getBytes());
		return f.getPath();
	}

	/** The MTJ and clustering bases (the Jama basis is in SpectralMeasureTest) */
	@Test
	public void spectralMeasureWithEachBasis() {
		GraphSequence gs = sample();
		SpectralMeasure spectral = new SpectralMeasure(gs, 3);
		spectral.precomputeEigenvectorsMTJ(30);
		spectral.compute();
		assertTrue(spectral.eigGen[0].kMax <= 7);
		assertTrue(spectral.getMaxDistortion(1) > 0);

		// Switching to the clustering basis and computing again replaces the spectral results.
		spectral.precomputeClusteringBasisFunctions(1.0);
		spectral.compute();
		// Graph 3 is the last graph of the sequence.
		assertTrue(spectral.getMaxDistortion(3) > 0);
	}

	@Test
	public void importedDistortionReadsOneValuePerLine() throws IOException {
		GraphSequence gs = new GraphSequenceReader(sampleIn(tmp.getRoot()), 600, 600).getGraphSequence();
		NodePinning nodePinning = new NodePinning(gs, 0.5, 0.35);
		nodePinning.compute();
		String suffix = "_test_import.txt";
		// The file name is the copied g2.txt path with .txt replaced by the suffix, where
		// ImportedDistortion is expected to find it.
		TC.ecritureDansNouveauFichier(new File(tmp.getRoot(), "g2" + suffix).getPath());
		for (double x : nodePinning.get(2)) TC.println(x);
		// Switches TC output back to standard output before the file is read.
		TC.ecritureSortieStandard();
		ImportedDistortion imported = new ImportedDistortion(gs, suffix);
		imported.compute();
		// Exact equality relies on printed doubles parsing back unchanged.
		assertEquals(nodePinning.getMaxDistortion(2), imported.getMaxDistortion(2), 0);
		for (int v = 0; v < 8; v++) {
			assertEquals(nodePinning.get(2)[v], imported.get(2)[v], 0);
			assertEquals(0, imported.get(1)[v], 0); // no file for G1
		}
	}
}
