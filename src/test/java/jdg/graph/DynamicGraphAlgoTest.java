package jdg.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import jdg.io.GraphSequenceReader;

public class DynamicGraphAlgoTest {

	private static List<Integer> indices(List<Node> nodes) {
		List<Integer> result = new ArrayList<Integer>();
		for (Node v : nodes)
			result.add(v.index);
		Collections.sort(result);
		return result;
	}

	@Test
	public void changesBetweenTwoGraphs() {
		GraphSequence s = new GraphSequenceReader("data/networks/list.txt", 400, 300).getGraphSequence();
		// g2.txt: path 0-1-2-3-4-5-6; g3.txt: node 0 gone, node 7 new, edges (6,7), (7,1) and (2,6) added
		AdjacencyListGraph g1 = s.getGraph(2), g2 = s.getGraph(3);

		// a node exists where it has a neighbor, whichever graph the node object comes from
		assertFalse(DynamicGraphAlgo.doExist(g2, g1.getNode(0)));
		assertTrue(DynamicGraphAlgo.doExist(g1, g2.getNode(0)));
		assertTrue(DynamicGraphAlgo.isNewNode(g1, g2, g2.getNode(7)));
		assertFalse(DynamicGraphAlgo.isNewNode(g1, g2, g2.getNode(1)));
		assertFalse(DynamicGraphAlgo.isNewNode(g1, g2, g2.getNode(0)));

		// node 1: {0,2} in g1, {2,7} in g2
		Node u = g2.getNode(1);
		assertEquals("[7]", indices(DynamicGraphAlgo.getNewNeighbors(g1, g2, u)).toString());
		assertEquals("[0]", indices(DynamicGraphAlgo.getRemovedNeighbors(g1, g2, u)).toString());
		assertEquals("[2]", indices(DynamicGraphAlgo.getUnchangedNeighbors(g1, g2, u)).toString());
		// new and unchanged neighbors are nodes of g2, removed ones nodes of g1
		assertSame(g2.getNode(7), DynamicGraphAlgo.getNewNeighbors(g1, g2, u).get(0));
		assertSame(g1.getNode(0), DynamicGraphAlgo.getRemovedNeighbors(g1, g2, u).get(0));
		assertSame(g2.getNode(2), DynamicGraphAlgo.getUnchangedNeighbors(g1, g2, u).get(0));
		// node 6: {5} in g1, {2,5,7} in g2
		assertEquals("[2, 7]", indices(DynamicGraphAlgo.getNewNeighbors(g1, g2, g2.getNode(6))).toString());
		assertTrue(DynamicGraphAlgo.getRemovedNeighbors(g1, g2, g2.getNode(6)).isEmpty());
	}

}
