package jdg.evaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import jdg.distortion.NodePinning;
import jdg.graph.AdjacencyListGraph;
import jdg.graph.GraphSequence;
import jdg.graph.Node;
import jdg.io.GraphSequenceReader;

public class RegionExtractionTest {

	/**
	 * Region of G1 grown from vertex 3 by node-pinning distortion, as "extract region" does, and
	 * its energies for growing sizes
	 */
	@Test
	public void regionAndEnergies() {
		GraphSequence gs = new GraphSequenceReader("data/networks/list.txt", 600, 600).getGraphSequence();
		NodePinning nodePinning = new NodePinning(gs, 0.5, 0.35);
		nodePinning.compute();
		double[] distortion = nodePinning.get(1);
		AdjacencyListGraph g0 = gs.getGraph(0), g1 = gs.getGraph(1);
		RegionExtraction regionExtraction = new RegionExtraction();

		List<Node> region = regionExtraction.BFS(g1, g1.getNode(3), 3, distortion);
		assertEquals(3, region.size());
		assertEquals(3, region.get(0).index);
		// the next vertices are the most distorted neighbors of the region
		for (int i = 1; i < region.size(); i++) {
			boolean adjacent = false;
			for (int j = 0; j < i; j++) adjacent |= g1.adjacent(region.get(j), region.get(i));
			assertTrue(adjacent);
		}
		// G0 -> G1: 0-2 removed, 3-4 and 4-5 added (3 modified edges); 4 unchanged edges
		List<Node> all = regionExtraction.BFS(g1, g1.getNode(3), 100, distortion);
		assertEquals(6, all.size()); // the existing vertices of G1
		assertEquals(3.0 / 7, regionExtraction.computeEnergy1(all, g0, g1), 1e-12);
		assertEquals(1.0, regionExtraction.computeEnergy2(all, g0, g1), 0);
		List<Node> single = regionExtraction.BFS(g1, g1.getNode(5), 1, distortion);
		assertEquals(1.0, regionExtraction.computeEnergy1(single, g0, g1), 0);
		assertEquals(1.0 / 3, regionExtraction.computeEnergy2(single, g0, g1), 1e-12);
	}
}
