package JalmeVan.core.graphs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import JalmeVan.io.GraphReader;
import JalmeVan.io.GraphWriter;

import java.io.File;
import java.util.Arrays;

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
				Arrays.fill(four, 4);
				assertArrayEquals(four, g.getDegrees(), 0);
			} else
				assertEquals(63, g.edges.n);
		}
	}

	/** worstTreeGrid(3) is a spanning tree of the 8x8 grid: 63 grid edges, no cycle. */
	@Test
	public void worstTreeIsASpanningTree() {
		EdgeListGraph t = GraphGenerator.worstTreeGrid(3);
		assertEquals(63, t.n);
		int[] root = new int[64];
		for (int v = 0; v < 64; v++)
			root[v] = v;
		for (int k = 0; k < t.n; k++) {
			int a = t.i[k], b = t.j[k];
			assertTrue(Math.abs(a - b) == 8 || Math.abs(a - b) == 1 && a / 8 == b / 8);
			while (root[a] != a) a = root[a];
			while (root[b] != b) b = root[b];
			assertNotEquals(a, b);
			root[a] = b;
		}
	}

	/**
	 * A list made with a buffer starts empty, and marks stay with their edges when appended edges
	 * are sorted in (by weight, then by coordinates) and duplicates are merged.
	 */
	@Test
	public void marksFollowTheirEdges() {
		EdgeListGraph g = new EdgeListGraph(4);
		g.height = g.width = 4;
		g.makeMarkable();
		g.add(2, 3, 3, true);
		g.add(0, 1, 1, false);
		g.sortByWeight();
		g.add(1, 2, 2, true);
		g.add(0, 3, 0.5, false);
		g.sortByWeight();
		assertEquals("0 3 0.5\n0 1 1.0\n1 2 2.0\n2 3 3.0\n", g.toString());
		assertEquals("[false, false, true, true]", Arrays.toString(Arrays.copyOf(g.mark, g.n)));
		g.sortByCoordinates();
		g.add(1, 3, 5, true);
		g.add(0, 2, 4, false);
		g.add(0, 1, 6, false);
		g.collapse();
		assertEquals("0 1 1.0\n0 2 4.0\n0 3 0.5\n1 2 2.0\n1 3 5.0\n2 3 3.0\n", g.toString());
		assertEquals("[false, false, false, true, true, true]", Arrays.toString(Arrays.copyOf(g.mark, g.n)));
	}

	/** New edges give new degrees, and a graph without coordinates gives a subgraph without any. */
	@Test
	public void degreesAfterSetEdgesAndSubgraphWithoutCoordinates() {
		GeometricGraph g = new GeometricGraph(GraphGenerator.completeGraph(3));
		assertArrayEquals(new double[] { 2, 2, 2 }, g.getDegrees(), 0);
		g.setEdges(GraphGenerator.treeCompleteGraph(3));
		assertArrayEquals(new double[] { 2, 1, 1 }, g.getDegrees(), 0);
		GeometricGraph sub = g.extract(new boolean[] { true, false, true });
		assertEquals(1, sub.edges.n);
		assertFalse(sub.hasCoordinates());
	}
}
