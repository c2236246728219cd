package JalmeVan.core.graphs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import JalmeVan.io.GraphReader;
import JalmeVan.io.GraphWriter;

import java.io.File;

import org.junit.Test;

public class GraphGeneratorTest {

	/**
	 * The files main writes read back as the 8x8 torus (4-regular) and two spanning trees
	 * (63 edges each).
	 */
	@Test
	public void writtenGridAndTreesReadBack() throws Exception {
		EdgeListGraph[] graphs = { GraphGenerator.newGrid(3, true, true), GraphGenerator.optimalTreeGrid(3),
				GraphGenerator.longTreeGrid(3) };
		for (int k = 0; k < 3; k++) {
			File f = File.createTempFile("graph", ".edges");
			GraphWriter.edgeListToFile(graphs[k], f.getPath());
			GeometricGraph g = GraphReader.createGraphFromEdgeList(f.getPath());
			assertEquals(64, g.matrix.getHeight());
			if (k == 0) {
				double[] four = new double[64];
				java.util.Arrays.fill(four, 4);
				assertArrayEquals(four, g.getDegrees(), 0);
			} else
				assertEquals(63, g.edges.n);
		}
	}
}
