package sd.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Jcg.geometry.Point_3;
import Jcg.mesh.MeshLoader;
import Jcg.polyhedron.Polyhedron_3;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;
import jdg.io.GraphReader_Edges;
import jdg.io.GraphReader_MTX;
import jdg.io.GraphReader_OFF;

import org.junit.Test;

/**
 * The jobs of sd.SphericalLayoutComputation, without its window: the input is loaded as in main,
 * the layouts are built as in initLayouts (with the default values of the panel fields) and run as
 * the buttons run them.
 */
public class SphericalLayoutComputationTest {

	static void assertOnSphere(AdjacencyListGraph g) {
		for (Node u : g.vertices) {
			Point_3 p = u.getPoint();
			assertEquals(1., p.x * p.x + p.y * p.y + p.z * p.z, 1e-9);
		}
	}

	/** the three spherical layouts of initLayouts: list entries 0, 1, 2 */
	static SphericalLayout[] sphericalLayouts(AdjacencyListGraph g, Polyhedron_3<Point_3> mesh) {
		double tolerance = 0.001;
		SphericalFR91 sFR91 = new SphericalFR91(g, mesh, tolerance, 1e-16);
		sFR91.setC(0.1);
		sFR91.setMinimalTemperature(0.02);
		return new SphericalLayout[] { new IterativeRelaxation(g, mesh, tolerance, tolerance), new Alexa(g, mesh, tolerance, tolerance), sFR91 };
	}

	@Test
	public void meshLayoutsIterateOnTheSphereAndLowerTheEnergy() {
		String file = "data/icosphere.off";
		Polyhedron_3<Point_3> mesh = MeshLoader.getSurfaceMesh(file);
		AdjacencyListGraph g = new GraphReader_OFF().read(file);
		for (SphericalLayout layout : sphericalLayouts(g, mesh)) {
			// "random points on sphere", then "one iteration" and "all iterations"
			SphericalLayout.setRandomPointsOnSphere(g);
			assertOnSphere(g);
			double initialEnergy = layout.computeTotalEnergy();
			layout.computeOneIteration();
			layout.computeLayout(20);
			assertOnSphere(g);
			assertTrue(layout.getName(), layout.computeTotalEnergy() < initialEnergy);
		}
	}

	@Test
	public void euclideanLayoutUntanglesTheMesh() {
		String file = "data/icosahedron.off";
		Polyhedron_3<Point_3> mesh = MeshLoader.getSurfaceMesh(file);
		AdjacencyListGraph g = new GraphReader_OFF().read(file);
		FR91Layout layout = new FR91Layout(g, 2., 2., 2.);
		layout.setC(0.1);
		layout.setMinimalTemperature(0.02);
		// "random points in unit cube", then the Euclidean "all iterations"
		Layout3D.setRandomPoints3D(g, 1., 1., 1.);
		for (Node u : g.vertices)
			assertTrue(Math.abs(u.getPoint().x) <= 0.5 && Math.abs(u.getPoint().y) <= 0.5 && Math.abs(u.getPoint().z) <= 0.5);
		double initialEnergy = layout.computeTotalEnergy();
		for (int i = 0; i < 100; i++)
			layout.computeOneIteration();
		assertTrue(layout.computeTotalEnergy() < initialEnergy);
		assertEquals(0, SphericalLayout.countTriangleCollisions(mesh, g));
	}

	@Test
	public void statisticsOfTheInputSphere() {
		String file = "data/icosahedron.off";
		Polyhedron_3<Point_3> mesh = MeshLoader.getSurfaceMesh(file);
		AdjacencyListGraph g = new GraphReader_OFF().read(file);
		SphericalLayout layout = sphericalLayouts(g, mesh)[0];
		// the regular icosahedron (on the unit sphere): equal faces, edges and angles
		assertEquals(1., layout.ratioArea(), 1e-5);
		assertEquals(0., layout.computeAreaAesthetic(), 1e-5);
		assertEquals(0., layout.computeEdgeLengthAesthetic(), 1e-5);
		assertEquals(0., layout.computeAngleAesthetic(), 1e-5);
		assertTrue(layout.isGeodedic(1e-4));
		assertEquals(0, SphericalLayout.countTriangleCollisions(mesh, g));
		// two vertices exchanged: faces fold over and edges cross
		Point_3 p = g.getNode(0).getPoint();
		g.getNode(0).setPoint(g.getNode(11).getPoint());
		g.getNode(11).setPoint(p);
		assertFalse(layout.isGeodedic(1e-4));
		assertTrue(layout.ratioArea() < 1.);
	}

	@Test
	public void graphInputsWithoutFaces() {
		AdjacencyListGraph[] graphs = { new GraphReader_MTX().read("data/graph.mtx"), new GraphReader_Edges().read("data/wheel.edges") };
		for (AdjacencyListGraph g : graphs) {
			for (SphericalLayout layout : sphericalLayouts(g, null)) {
				// as in setup: a graph without mesh starts at random points on the sphere
				SphericalLayout.setRandomPointsOnSphere(g);
				double initialEnergy = layout.computeTotalEnergy();
				// "all iterations", with the default count of the panel
				layout.computeLayout(50);
				assertOnSphere(g);
				assertTrue(layout.getName(), layout.computeTotalEnergy() < initialEnergy);
				// statistics on faces are not defined
				assertEquals(0., layout.ratioArea(), 0.);
				assertEquals(0, SphericalLayout.countTriangleCollisions(null, g));
			}
		}
	}

}
