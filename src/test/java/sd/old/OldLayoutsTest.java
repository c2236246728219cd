package sd.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Jcg.geometry.Point_3;
import Jcg.polyhedron.Polyhedron_3;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.function.BiFunction;
import java.util.function.DoubleSupplier;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

import sd.graphalgorithms.GraphHierarchy;
import sd.layout.FR91Layout;
import sd.layout.Layout3D;
import sd.layout.SphericalFR91;
import sd.layout.SphericalLayout;
import sd.util.SphericalGeometry;
import sd.viewer.MeshRepresentation;

/**
 * Each old layout, built on the graph of a closed mesh placed at random, is run for some
 * iterations: the points stay finite (on the unit sphere for the spherical layouts) and the
 * energy of the layout is lower than at the random start. Some jobs also check their steps.
 */
@RunWith(Parameterized.class)
public class OldLayoutsTest {

	/** runs a layout on (graph, mesh) and returns its energy, evaluated at the current positions */
	interface Job extends BiFunction<AdjacencyListGraph, Polyhedron_3<Point_3>, DoubleSupplier> {
	}

	@Parameters(name = "{0}")
	public static Collection<Object[]> layouts() {
		return Arrays.asList(new Object[][] {
			{ "AdaptedSphericalFR91", true, (Job) (g, m) -> {
				AdaptedSphericalFR91 l = new AdaptedSphericalFR91(g, m, true, 0, 0, 1e-9);
				movesAtFirstIteration(g, l);
				l.computeLayout(29);
				return l::computeTotalEnergy;
			} },
			{ "GotsmanSheffer2005", true, (Job) (g, m) -> {
				GotsmanSheffer2005 l = new GotsmanSheffer2005(g, m, 0.5, 0);
				l.computeLayout(20);
				return l::computeTotalEnergy;
			} },
			{ "GotsmanSheffer2005 second stage", true, (Job) (g, m) -> {
				GotsmanSheffer2005 l = new GotsmanSheffer2005(g, m, 0.5, 0);
				// the second stage from the start (the residual of the first one keeps falling)
				l.I = 2;
				for (int i = 0; i < 5; i++) {
					double E = l.computeTotalEnergy();
					l.computeOneIteration();
					// the step kept does not raise the energy
					assertTrue(l.computeTotalEnergy() <= E + 1e-9);
				}
				return l::computeTotalEnergy;
			} },
			{ "GotsmanSheffer2005bis", true, (Job) (g, m) -> {
				// the energies R1+R2 of the second stage, as computed
				LinkedList<Double> R = new LinkedList<Double>();
				GotsmanSheffer2005bis l = new GotsmanSheffer2005bis(g, m, 0.5, 0, 1e-6) {
					@Override
					public double R2(AdjacencyListGraph graph) {
						double r = super.R2(graph);
						R.add(R1(graph) + r);
						return r;
					}
				};
				// the Newton steps use the derivatives of T1i and T2i by theta (finite differences)
				Node u = g.getNode(0);
				Point_3 p = u.getPoint();
				double[] c = SphericalGeometry.coordbisbis(p, 1e-6), T = new double[4];
				for (int s = 0; s < 2; s++) {
					double t = c[0] + (2 * s - 1) * 1e-6;
					u.setPoint(new Point_3(Math.cos(t) * Math.sin(c[1]), Math.sin(t) * Math.sin(c[1]), Math.cos(c[1])));
					T[s] = l.T1i(0, g);
					T[2 + s] = l.T2i(0, g);
				}
				u.setPoint(p);
				assertEquals((T[1] - T[0]) / 2e-6, l.dT1itheta(0), 1e-6);
				assertEquals((T[3] - T[2]) / 2e-6, l.dT2itheta(0), 1e-6);
				l.computeLayout(5);
				// one step of the second stage, in each method: the step of least energy is kept
				l.Rk = 1;
				l.Rk_1 = 0; // the residual rose: second stage
				R.clear();
				l.computeOneIteration();
				l.R2(g);
				assertEquals(Collections.min(R.subList(0, R.size() - 1)), R.getLast(), 0);
				R.clear();
				l.iterationCount = 9999; // a single iteration before the limit
				l.computeLayout(0.);
				assertEquals(Collections.min(R.subList(1, R.size() - 1)), R.getLast(), 0);
				return l::computeTotalEnergy;
			} },
			{ "SphericalFR91Approx", true, (Job) (g, m) -> {
				SphericalFR91Approx l = new SphericalFR91Approx(g, m, 1.0, 0, 1e-9);
				l.computeLayout(30);
				return l::computeTotalEnergy;
			} },
			{ "SphericalFR91Fast", true, (Job) (g, m) -> {
				SphericalFR91Fast l = new SphericalFR91Fast(g, m, false, 1.0, 0, 1e-9);
				movesAtFirstIteration(g, l);
				l.computeLayout(29);
				return l::computeTotalEnergy;
			} },
			// the multi-level layouts: energy of the layout of the finest level (same k)
			{ "SphericalWalshaw", true, (Job) (g, m) -> {
				SphericalWalshaw l = new SphericalWalshaw(g, 0.5, 1.0);
				l.computeLayout(10);
				SphericalFR91 finest = new SphericalFR91(g, null, 0, 1e-16);
				finest.force.setK(finestK(l.hierarchy) / 2.0);
				return finest::computeTotalEnergy;
			} },
			{ "WalshawLayout", false, (Job) (g, m) -> {
				WalshawLayout l = new WalshawLayout(g, 0.5, 1.0, 2, 2, 2);
				l.computeLayout(10);
				FR91Layout finest = new FR91Layout(g, 2, 2, 2);
				finest.force.setK(12.0 * finestK(l.hierarchy));
				return finest::computeTotalEnergy;
			} },
			// Test defines no energy: that of Gotsman and Sheffer (squared edge lengths)
			{ "Test", true, (Job) (g, m) -> {
				new sd.old.Test(g, m).computeLayout(20);
				return new GotsmanSheffer2005(g, m, 0.5, 0)::computeTotalEnergy;
			} },
		});
	}

	/** the first iteration moves the points: the temperature starts above 0 */
	static void movesAtFirstIteration(AdjacencyListGraph g, SphericalLayout l) {
		Point_3 p = g.getNode(0).getPoint();
		l.computeOneIteration();
		assertTrue(p.distanceFrom(g.getNode(0).getPoint()).doubleValue() > 1e-3);
	}

	/** k of the finest level of a Walshaw hierarchy, as computed by the multi-level layouts */
	static double finestK(GraphHierarchy hierarchy) {
		int m = hierarchy.size();
		return Math.pow(Math.sqrt(8.0d / 14), m - 1) * Layout3D.computeEdgeLengthAverage(hierarchy.getGraph(m - 1));
	}

	String name;
	boolean spherical;
	Job job;

	public OldLayoutsTest(String name, boolean spherical, Job job) {
		this.name = name;
		this.spherical = spherical;
		this.job = job;
	}

	@Test
	public void layoutLowersEnergy() {
		MeshRepresentation input = new MeshRepresentation("data/icosahedron.off");
		AdjacencyListGraph g = input.graph;
		if (spherical)
			SphericalLayout.setRandomPointsOnSphere(g);
		else
			Layout3D.setRandomPoints3D(g, 2, 2, 2);
		Point_3[] start = new Point_3[g.sizeVertices()];
		for (Node u : g.vertices)
			start[u.index] = new Point_3(u.p.x, u.p.y, u.p.z);

		DoubleSupplier energy = job.apply(g, input.mesh);

		for (Node u : g.vertices) {
			Point_3 p = u.getPoint();
			assertTrue(name + ": " + p, Double.isFinite(p.x) && Double.isFinite(p.y) && Double.isFinite(p.z));
			if (spherical)
				assertEquals(name + ": " + p, 1., Math.sqrt(p.x * p.x + p.y * p.y + p.z * p.z), 1e-9);
		}
		double after = energy.getAsDouble();
		for (Node u : g.vertices)
			u.setPoint(start[u.index]);
		double before = energy.getAsDouble();
		assertTrue(name + ": energy " + before + " -> " + after, after < before);
	}

}
