package sd.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Jcg.geometry.Point_3;
import Jcg.geometry.Segment_3;
import Jcg.geometry.Vector_3;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;
import jdg.io.GraphReader_OFF;

import org.junit.Test;

import sd.util.Octree;
import sd.viewer.MeshRepresentation;

/**
 * The rules the spherical layouts rest on: crossings and collisions, the Barnes-Hut forces,
 * cooling and stopping.
 */
public class SphericalLayoutRulesTest {

	@Test
	public void arcsCrossOnlyOnTheSameSideOfTheSphere() {
		Point_3 a = new Point_3(1., -0.3, 0.), b = new Point_3(1., 0.3, 0.);
		Point_3 c = new Point_3(1., 0., -0.3), d = new Point_3(1., 0., 0.3);
		assertTrue(SphericalLayout.arcsCross(a, b, c, d));
		// the antipodal arc lies on the same great circle but does not meet (a, b)
		assertFalse(SphericalLayout.arcsCross(a, b, new Point_3(-1., 0., 0.3), new Point_3(-1., 0., -0.3)));
		// arcs sharing an endpoint do not cross
		assertFalse(SphericalLayout.arcsCross(a, b, a, d));
	}

	@Test
	public void triangleCollisions() {
		Point_3[] t = { new Point_3(0., 0., 0.), new Point_3(2., 0., 0.), new Point_3(0., 2., 0.) };
		// a triangle through the interior of t, as two links of a chain
		Point_3[] linked = { new Point_3(0.5, 0.5, -1.), new Point_3(0.5, 0.5, 1.), new Point_3(5., 5., 0.) };
		// touching t at a shared edge only
		Point_3[] adjacent = { t[0], t[1], new Point_3(0., -2., 1.) };
		Point_3[] away = { new Point_3(0.5, 0.5, 1.), new Point_3(1., 0.5, 1.), new Point_3(0.5, 1., 2.) };
		assertTrue(SphericalLayout.trianglesIntersect(t, linked));
		assertTrue(SphericalLayout.trianglesIntersect(linked, t));
		assertFalse(SphericalLayout.trianglesIntersect(t, adjacent));
		assertFalse(SphericalLayout.trianglesIntersect(t, away));

		MeshRepresentation input = new MeshRepresentation("data/icosahedron.off");
		AdjacencyListGraph g = input.graph;
		assertEquals(0, SphericalLayout.countTriangleCollisions(input.mesh, g));
		// pushing a vertex through the opposite side: its 5 faces cross the far faces
		Point_3 p = g.getNode(0).getPoint();
		g.getNode(0).setPoint(new Point_3(-1.5 * p.x, -1.5 * p.y, -1.5 * p.z));
		assertTrue(SphericalLayout.countTriangleCollisions(input.mesh, g) > 0);
	}

	@Test
	public void starEdgesAreTheLinkOfTheVertex() {
		MeshRepresentation input = new MeshRepresentation("data/icosahedron.off");
		AdjacencyListGraph g = input.graph;
		SphericalLayout layout = new IterativeRelaxation(g, input.mesh, 0.001, 0.001);
		Node u = g.getNode(0);
		Segment_3[] link = layout.getStarEdges(u);
		assertEquals(5, link.length);
		for (Segment_3 e : link) {
			assertFalse(e.p.equals(u.getPoint()) || e.q.equals(u.getPoint()));
			assertTrue(u.neighbors.contains(g.getNode(indexOf(g, e.p))) && u.neighbors.contains(g.getNode(indexOf(g, e.q))));
		}
		assertNull(new IterativeRelaxation(g, null, 0.001, 0.001).getStarEdges(u));
	}

	static int indexOf(AdjacencyListGraph g, Point_3 p) {
		for (Node v : g.vertices)
			if (v.getPoint() == p)
				return v.index;
		return -1;
	}

	@Test
	public void barnesHutForcesApproximateTheExactForces() {
		AdjacencyListGraph g = new AdjacencyListGraph();
		for (int i = 0; i < 200; i++)
			g.addNode(new Node(i));
		Layout3D.setRandomPoints3D(g, 2., 2., 2.);
		FR91Layout layout = new FR91Layout(g, 2., 2., 2.);
		BarnesHutForceComputation barnesHut = new BarnesHutForceComputation(new SpringElectricalForce(layout.force.k, 0.));
		Octree oc = new Octree(g);
		double error = 0., norm = 0.;
		for (Node u : g.vertices) {
			Vector_3 exact = layout.computeRepulsiveForce(u);
			Vector_3 approx = barnesHut.computeRepulsiveForce(g, u, oc);
			error += Math.sqrt(approx.sum(exact.multiplyByScalar(-1.)).squaredLength().doubleValue());
			norm += Math.sqrt(exact.squaredLength().doubleValue());
		}
		assertTrue(error / norm < 0.2);
		// far away groups count as one force
		assertTrue(barnesHut.force.countRepulsive < layout.force.countRepulsive / 2);
	}

	/** the upper corner of the box falls in the last child, whose cube holds it */
	@Test
	public void octreeChildHoldsItsNode() {
		AdjacencyListGraph g = new AdjacencyListGraph();
		for (int i = 0; i < 2; i++) {
			g.addNode(new Node(i));
			g.getNode(i).setPoint(new Point_3((double) i, i, i));
		}
		Octree oc = new Octree(g);
		assertTrue(Octree.isInCube(g.getNode(1).getPoint(), oc.children[7].min, oc.children[7].max));
	}

	@Test
	public void relaxationNeverIncreasesTheEnergyAndStops() {
		String file = "data/icosphere.off";
		AdjacencyListGraph g = new GraphReader_OFF().read(file);
		SphericalLayout.setRandomPointsOnSphere(g);
		IterativeRelaxation layout = new IterativeRelaxation(g, null, 0.001, 0.001);
		double energy = layout.computeTotalEnergy();
		while (layout.booleanContinu) {
			layout.computeOneIteration();
			assertTrue(layout.currentEnergy <= energy);
			energy = layout.currentEnergy;
		}
		// once stopped, the iterations do not move the vertices
		Point_3 p = g.getNode(0).getPoint();
		layout.computeLayout(5);
		assertTrue(p == g.getNode(0).getPoint());
	}

	@Test
	public void coolingDownToTheMinimalTemperature() {
		String file = "data/icosahedron.off";
		AdjacencyListGraph g = new GraphReader_OFF().read(file);
		SphericalFR91 layout = new SphericalFR91(g, null, 0.001, 1e-16);
		layout.setMinimalTemperature(0.02);
		double t0 = layout.getTemperature();
		layout.computeOneIteration();
		assertEquals(t0 * layout.coolingConstant, layout.getTemperature(), 1e-12);
		// from the regular icosahedron the forces balance: the energy no longer decreases once the
		// temperature is minimal, and the iterations stop
		layout.computeLayout(200);
		assertEquals(0.02, layout.getTemperature(), 0.);
		assertFalse(layout.booleanContinu);
	}

}
