/*
 * Writes a 4x4 torus and a spanning tree of the grid to temporary edge files, then runs
 * TestConditionNumber on them with standard output captured. The test parses the condition numbers
 * it prints.
 */
package JalmeVan.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import JalmeVan.core.graphs.GraphGenerator;
import JalmeVan.io.GraphWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class TestConditionNumberTest {

	/**
	 * Graph and tree files: the 4x4 torus has Laplacian eigenvalues from 2 to 8, so kappa(L) = 4;
	 * a preconditioned condition number is at least 1.
	 */
	@Test
	public void graphAndTreePrintConditionNumbers() throws Exception {
		File graph = File.createTempFile("torus", ".edges"), tree = File.createTempFile("tree", ".edges");
		GraphWriter.edgeListToFile(GraphGenerator.newGrid(2, true, true), graph.getPath());
		GraphWriter.edgeListToFile(GraphGenerator.optimalTreeGrid(2), tree.getPath());
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Output is redirected before main runs and restored in finally, so a failure still gives
		// the console back.
		System.setOut(new PrintStream(buffer));
		try {
			TestConditionNumber.main(new String[] { graph.getPath(), tree.getPath() });
		} finally {
			System.setOut(out);
		}
		// The first printed number is the torus Laplacian's own, 8 / 2 = 4; the next two are
		// preconditioned ones, checked only to be at least 1 within rounding.
		Matcher m = Pattern.compile("Condition number: ([0-9.]+)").matcher(buffer.toString());
		assertTrue(m.find());
		assertEquals(4, Double.parseDouble(m.group(1)), 1e-9);
		for (int k = 0; k < 2; k++) {
			assertTrue(m.find());
			assertTrue(Double.parseDouble(m.group(1)) >= 1 - 1e-9);
		}
	}
}
