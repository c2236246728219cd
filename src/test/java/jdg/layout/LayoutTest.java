/*
 * Runs one iteration of Layout on sample graph 0 in a 600x600 frame, once with grid computations
 * and once without. It checks the cooling, the move bound, the frame bounds and isolated vertices.
 * The static Layout settings set here stay in force for later code in the same JVM.
 */
package jdg.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Jcg.geometry.Point_3;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;
import jdg.io.GraphSequenceReader;

public class LayoutTest {

	/**
	 * One iteration cools the layout, moves no vertex farther than the temperature, keeps the
	 * vertices in the frame and leaves the isolated ones in place
	 */
	@Test
	public void oneIterationLowersTheTemperature() {
		Layout.coolingConstant = 0.9;
		Layout.gravity = 0.05;
		for (boolean grid : new boolean[] { false, true }) {
			Layout.useGridComputations = grid;
			Layout.gridSize = 4;
			// The graph is reread on each pass, so both passes start from the same positions.
			AdjacencyListGraph g = new GraphSequenceReader("data/networks/list.txt", 600, 600).getGraphSequence().getGraph(0);
			Layout layout = new Layout(g, 600, 600);
			double t = layout.temperature;
			// Coordinates are copied so the comparison holds whether the iteration moves points in
			// place or replaces them.
			Point_3[] before = new Point_3[8];
			for (Node u : g.vertices) before[u.index] = new Point_3(u.getPoint().x, u.getPoint().y, 0);
			layout.computeOneIteration();
			// The cooling constant multiplies the temperature, for example t = 100 becomes 90.
			assertEquals(0.9 * t, layout.temperature, 1e-12);
			for (Node u : g.vertices) {
				double d = Math.sqrt(before[u.index].squareDistance(u.getPoint()));
				assertTrue(d <= t + 1e-9);
				assertTrue(u.getPoint().x >= 0 && u.getPoint().x <= 600 && u.getPoint().y >= 0 && u.getPoint().y <= 600);
				// Isolated vertices, such as vertex 7, which is absent from g0, must not move.
				if (u.degree() == 0) assertEquals(0, d, 0);
			}
		}
	}
}
