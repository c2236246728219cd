package jdg.distortion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jdg.graph.GraphSequence;

public class NodePinningTest {

	/**
	 * A sweep redoes only the second sweep and the distortion for each (k, w), as ComputeDistortion
	 * does: it must give what a full computation gives
	 */
	@Test
	public void sweepsMatchFullComputation() {
		GraphSequence gs = DistortionTest.sample();
		NodePinning sweep = new NodePinning(gs, 0.5, 0.35);
		sweep.compute();
		for (double k : new double[] { 0.2, 0.9 }) {
			for (double w : new double[] { 0.1, 0.6 }) {
				sweep.setK(k);
				sweep.setWInitial(w);
				NodePinning full = new NodePinning(gs, k, w);
				full.compute();
				for (int i = 0; i < gs.nFiles; i++) {
					sweep.secondSweep(i);
					sweep.setDistortion(i);
					assertArrayEquals(full.get(i), sweep.get(i), 0);
				}
			}
		}
	}

	/**
	 * Modified vertices get 1-w, far or absent vertices 0, graph 0 is fully distorted; a larger k or a smaller
	 * w never lowers the distortion
	 */
	@Test
	public void distortionRules() {
		GraphSequence gs = DistortionTest.sample();
		NodePinning low = new NodePinning(gs, 0.3, 0.5);
		low.compute();
		NodePinning high = new NodePinning(gs, 0.9, 0.2);
		high.compute();
		for (int v = 0; v < 8; v++) assertEquals(1.0, low.get(0)[v], 0);
		for (int i = 1; i < gs.nFiles; i++) {
			for (int v = 0; v < 8; v++) {
				boolean exists = gs.getGraph(i).getNode(v).degree() > 0;
				if (exists && low.distance[i][v] == 0) assertEquals(0.5, low.get(i)[v], 1e-12);
				if (!exists) assertEquals(0, low.get(i)[v], 0);
				if (low.distance[i][v] > 0.3 * low.getMaxInArray(low.distance[i])) assertEquals(0, low.get(i)[v], 0);
				assertTrue(high.get(i)[v] >= low.get(i)[v]);
			}
		}
	}
}
