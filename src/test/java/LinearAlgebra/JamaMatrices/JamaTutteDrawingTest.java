package LinearAlgebra.JamaMatrices;

import static org.junit.Assert.assertEquals;

import JalmeVan.applications.TutteDrawing;

import Jcg.geometry.Point_2;

import org.junit.Test;

public class JamaTutteDrawingTest {

	/**
	 * TestTutteDrawing without the window: the root face is on the polygon and every other
	 * vertex is the barycenter of its neighbours.
	 */
	@Test
	public void interiorVerticesAreBarycenters() {
		String f = "data/disk.off";
		int[] outer = TutteDrawing.getRootFace(f, 1);
		JamaTutteDrawing<Point_2> d = new JamaTutteDrawing<Point_2>(f, outer);
		d.computeDrawing();
		for (int i = 0; i < outer.length; i++)
			assertEquals(5, Math.hypot(d.points.get(outer[i]).getX(), d.points.get(outer[i]).getY()), 1e-9);
		for (int v = 0; v < d.g.sizeVertices(); v++)
			if (!d.isOnBoundary[v]) {
				double x = 0, y = 0;
				for (int u : d.g.neighbors(v)) {
					x += d.points.get(u).getX() / d.g.degree(v);
					y += d.points.get(u).getY() / d.g.degree(v);
				}
				assertEquals(x, d.points.get(v).getX(), 1e-9);
				assertEquals(y, d.points.get(v).getY(), 1e-9);
			}
	}
}
