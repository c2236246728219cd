/*
 * Runs the default-package ComputeDistortion main over a copied sample list and a (k, w) grid,
 * then checks its node-pinning files against a NodePinning computed directly.
 */
package jdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jdg.distortion.DistortionTest;
import jdg.distortion.NodePinning;
import jdg.io.GraphSequenceReader;

public class ComputeDistortionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * ComputeDistortion (default package) on the sample list writes, for graphs 1 and on, one
	 * node-pinning file per (k, w) with one value per vertex, up to kMax and wMax included
	 */
	@Test
	public void writesNodePinningFiles() throws Exception {
		// The arguments after the list are 0.5 and 0.6, 0.35 and 0.45, then 0.05.
		String[] args = { DistortionTest.sampleIn(tmp.getRoot()), "0.5", "0.6", "0.35", "0.45", "0.05" };
		File folder = tmp.getRoot();
		// Reflection is needed because a default-package class cannot be imported.
		Class.forName("ComputeDistortion").getMethod("main", String[].class).invoke(null, (Object) args);

		NodePinning nodePinning = new NodePinning(new GraphSequenceReader(args[0], 600, 600).getGraphSequence(), 0.5, 0.35);
		nodePinning.compute();
		// File names carry k and w formatted with three decimals.
		String suffix = "_np_k" + String.format("%.3f", 0.5) + "_w" + String.format("%.3f", 0.35) + ".txt";
		// Graph 0 gets no file.
		assertFalse(new File(folder, "g0" + suffix).exists());
		for (int i = 1; i < 4; i++) {
			List<String> lines = Files.readAllLines(new File(folder, "g" + i + suffix).toPath());
			assertEquals(8, lines.size());
			// A delta of 0 requires each written value to parse back to exactly the computed
			// double.
			for (int v = 0; v < 8; v++) assertEquals(nodePinning.get(i)[v], Double.parseDouble(lines.get(v)), 0);
		}
		// This is the last (k, w) pair of the sweep.
		String last = "_np_k" + String.format("%.3f", 0.6) + "_w" + String.format("%.3f", 0.45) + ".txt";
		assertTrue(new File(folder, "g3" + last).exists());
	}
}
