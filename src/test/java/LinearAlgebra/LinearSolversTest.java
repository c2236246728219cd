package LinearAlgebra;

import static org.junit.Assert.assertEquals;

import Jcg.geometry.Point_2;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;
import jdg.io.GraphReader_OFF;

import org.junit.Test;

import sd.layout2D.TutteLayout2DLinearSystem;

public class LinearSolversTest {

	/**
	 * The interior Tutte system of sd.layout2D, solved by JamaSolver, PColtConjugateGradient and
	 * MTJConjugateGradient on their wrapped matrices: every inner vertex ends at the barycenter of
	 * its neighbours (the hexagonal disk: vertices 7..18 on the boundary).
	 */
	@Test
	public void tutteSystemSolvedByEachLibrary() {
		AdjacencyListGraph g = new GraphReader_OFF().read("data/disk.off");
		for (String solver : new String[] { "Jama", "PColt", "MTJ" }) {
			Point_2[] points = new Point_2[19];
			boolean[] isOnBoundary = new boolean[19], isInside = new boolean[19];
			for (int i = 0; i < 19; i++) {
				isInside[i] = i < 7;
				isOnBoundary[i] = !isInside[i];
				points[i] = new Point_2(g.getNode(i).getPoint().x + (isInside[i] ? 0.3 : 0), g.getNode(i).getPoint().y);
			}
			TutteLayout2DLinearSystem layout = new TutteLayout2DLinearSystem(g, points, isOnBoundary, isInside, solver);
			layout.computeLayout(1e-10);
			for (int i = 0; i < 7; i++) {
				double x = 0;
				for (Node u : g.getNode(i).neighbors)
					x += layout.points[u.index].getX() / g.getNode(i).degree();
				assertEquals(x, layout.points[i].getX(), 1e-8);
				// the regular disk is its own Tutte drawing
				assertEquals(g.getNode(i).getPoint().x, layout.points[i].getX(), 1e-8);
			}
		}
	}
}
