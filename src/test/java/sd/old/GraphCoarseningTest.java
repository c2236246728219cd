package sd.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Jcg.geometry.Point_3;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;
import jdg.io.GraphReader_OFF;

import org.junit.Test;

import sd.graphalgorithms.GraphHierarchy;

/**
 * The hierarchy of coarsened graphs built by matchings.
 */
public class GraphCoarseningTest {

	@Test
	public void coarseningBuildsHierarchy() {
		AdjacencyListGraph g = new GraphReader_OFF().read("data/icosphere.off");
		GraphCoarsening coarsening = new GraphCoarsening(g, 0.1);
		coarsening.compute();
		GraphHierarchy hierarchy = coarsening.hierarchy;
		int m = hierarchy.size();
		assertTrue(m > 2);
		assertTrue(hierarchy.getGraph(m - 1).sizeVertices() <= 64);
		for (int i = 0; i + 1 < m; i++) {
			AdjacencyListGraph fine = hierarchy.getGraph(i), coarse = hierarchy.getGraph(i + 1);
			// a matching merges pairs: between half and all of the vertices remain
			assertTrue(coarse.sizeVertices() < fine.sizeVertices() && 2 * coarse.sizeVertices() >= fine.sizeVertices());
			int[] merged = new int[coarse.sizeVertices()];
			double weight = 0;
			for (Node u : fine.vertices) {
				Node d = u.descendant;
				assertTrue(d == coarse.getNode(d.index));
				merged[d.index]++;
				// edges go to the same or to adjacent descendants
				for (Node v : u.neighbors)
					assertTrue(v.descendant == d || d.neighbors.contains(v.descendant));
			}
			for (Node d : coarse.vertices) {
				assertTrue(merged[d.index] == 1 || merged[d.index] == 2);
				weight += d.weight;
			}
			// each vertex weighs the number of input vertices it merges
			assertEquals(642, weight, 0);
		}
		// the coarsest graph is placed on the unit sphere
		for (Node u : hierarchy.getGraph(m - 1).vertices) {
			Point_3 p = u.getPoint();
			assertEquals(1, p.x * p.x + p.y * p.y + p.z * p.z, 1e-9);
		}
	}

	@Test(timeout = 10000)
	public void coarseningStopsWhenNoPairMatches() {
		// an edge and two isolated vertices: once the edge is merged, 3 vertices remain, above
		// the threshold 0.5 * 4 = 2, and none of them can be merged
		AdjacencyListGraph g = new AdjacencyListGraph();
		for (int i = 0; i < 4; i++) {
			g.addNode(new Node(i));
			g.getNode(i).setPoint(new Point_3(i, 0., 0.));
		}
		g.addEdge(g.getNode(0), g.getNode(1));
		GraphCoarsening coarsening = new GraphCoarsening(g, 0.5);
		coarsening.compute();
		assertEquals(2, coarsening.hierarchy.size());
		assertEquals(3, coarsening.hierarchy.getGraph(1).sizeVertices());
	}

}
