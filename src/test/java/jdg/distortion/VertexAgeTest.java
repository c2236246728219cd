package jdg.distortion;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.GraphSequence;
import jdg.graph.Node;

public class VertexAgeTest {

	static AdjacencyListGraph graph(int n, int[][] edges) {
		AdjacencyListGraph g = new AdjacencyListGraph();
		for (int i = 0; i < n; i++) g.addNode(new Node(i));
		for (int[] e : edges) g.addEdge(g.getNode(e[0]), g.getNode(e[1]));
		return g;
	}

	/**
	 * G0 = path 0-1-2-3, G1 = triangle 0-1-2 (3 disappears): the previous age is scaled by the share
	 * of unchanged neighbor ages, plus one
	 */
	@Test
	public void agesOnTwoGraphs() {
		AdjacencyListGraph g0 = graph(4, new int[][] { { 0, 1 }, { 1, 2 }, { 2, 3 } });
		AdjacencyListGraph g1 = graph(4, new int[][] { { 0, 1 }, { 1, 2 }, { 2, 0 } });
		VertexAge vertexAge = new VertexAge(new GraphSequence(new AdjacencyListGraph[] { g0, g1 }, new String[] { "a.txt", "b.txt" }), 1.0);
		vertexAge.compute();

		double[] expectedAges = { 1.5, 2.0, 1 + 1.0 / 3, -1 };
		for (int v = 0; v < 4; v++) {
			assertEquals(1.0, vertexAge.age[0][v], 0);
			assertEquals(expectedAges[v], vertexAge.age[1][v], 1e-12);
		}
		assertEquals(Math.exp(-1.5), vertexAge.get(1)[0], 1e-12);
		assertEquals(0.0, vertexAge.get(1)[3], 0); // no more in G1
		assertEquals(Math.exp(-4.0 / 3), vertexAge.getMaxDistortion(1), 1e-12);
		assertEquals(Math.exp(-1.0), vertexAge.getMaxDistortion(0), 1e-12);
	}

	/**
	 * G0 = edge 0-1, G1 adds 1-2 and 3-4 (2, 3, 4 new): a new neighbor brings no age, so 1 keeps
	 * the whole share of its unchanged neighbor, and the new nodes get age 1
	 */
	@Test
	public void newNeighborsBringNoAge() {
		AdjacencyListGraph g0 = graph(5, new int[][] { { 0, 1 } });
		AdjacencyListGraph g1 = graph(5, new int[][] { { 0, 1 }, { 1, 2 }, { 3, 4 } });
		VertexAge vertexAge = new VertexAge(new GraphSequence(new AdjacencyListGraph[] { g0, g1 }, new String[] { "a.txt", "b.txt" }), 1.0);
		vertexAge.compute();
		double[] expectedAges = { 2, 2, 1, 1, 1 };
		for (int v = 0; v < 5; v++) assertEquals(expectedAges[v], vertexAge.age[1][v], 1e-12);
	}
}
