package sd.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Jcg.geometry.Point_3;
import Jcg.mesh.MeshLoader;
import Jcg.polyhedron.Polyhedron_3;

import java.util.Arrays;
import java.util.Collection;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;
import jdg.io.GraphReader_OFF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

import sd.layout.FR91Layout;
import sd.layout.SphericalFR91;
import sd.layout.SphericalLayout;

/**
 * Each old layout, built on the graph of a closed mesh placed at random, is run for some
 * iterations: the points stay finite (on the unit sphere for the spherical layouts) and the
 * energy decreases.
 */
@RunWith(Parameterized.class)
public class OldLayoutsTest {

	static final String MESH = "data/icosahedron.off";

	/** energy of the spherical FR91 of the viewer, for the layouts that define none */
	static final BiFunction<AdjacencyListGraph, Polyhedron_3<Point_3>, Double> FR91_ENERGY =
			(g, m) -> new SphericalFR91(g, m, 0, 1e-16).computeTotalEnergy();

	@Parameters(name = "{0}")
	public static Collection<Object[]> layouts() {
		return Arrays.asList(new Object[][] {
			{ "AdaptedSphericalFR91", true, run((g, m) -> {
				AdaptedSphericalFR91 l = new AdaptedSphericalFR91(g, m, true, 0, 0, 1e-9);
				l.temperature = 0.5;
				l.computeLayout(30);
			}), energy((g, m) -> new AdaptedSphericalFR91(g, m, true, 0, 0, 1e-9).computeTotalEnergy()) },
			{ "GotsmanSheffer2005", true, run((g, m) -> new GotsmanSheffer2005(g, m, 0.5, 0).computeLayout(20)),
				energy((g, m) -> new GotsmanSheffer2005(g, m, 0.5, 0).computeTotalEnergy()) },
			{ "GotsmanSheffer2005bis", true, run((g, m) -> new GotsmanSheffer2005bis(g, m, 0.5, 0, 1e-6).computeLayout(5)),
				energy((g, m) -> new GotsmanSheffer2005bis(g, m, 0.5, 0, 1e-6).computeTotalEnergy()) },
			{ "SphericalFR91Approx", true, run((g, m) -> new SphericalFR91Approx(g, m, 1.0, 0, 1e-9).computeLayout(30)),
				energy((g, m) -> new SphericalFR91Approx(g, m, 1.0, 0, 1e-9).computeTotalEnergy()) },
			{ "SphericalFR91Fast", true, run((g, m) -> {
				SphericalFR91Fast l = new SphericalFR91Fast(g, m, false, 1.0, 0, 1e-9);
				l.temperature = 0.5;
				l.computeLayout(30);
			}), energy((g, m) -> new SphericalFR91Fast(g, m, false, 1.0, 0, 1e-9).computeTotalEnergy()) },
			{ "SphericalWalshaw", true, run((g, m) -> new SphericalWalshaw(g, 0.5, 1.0).computeLayout(10)), FR91_ENERGY },
			{ "WalshawLayout", false, run((g, m) -> new WalshawLayout(g, 0.5, 1.0, 2, 2, 2).computeLayout(10)),
				energy((g, m) -> new FR91Layout(g, 2, 2, 2).computeTotalEnergy()) },
			{ "Test", true, run((g, m) -> new sd.old.Test(g, m).computeLayout(20)),
				energy((g, m) -> new GotsmanSheffer2005(g, m, 0.5, 0).computeTotalEnergy()) },
		});
	}

	static BiConsumer<AdjacencyListGraph, Polyhedron_3<Point_3>> run(BiConsumer<AdjacencyListGraph, Polyhedron_3<Point_3>> run) {
		return run;
	}

	static BiFunction<AdjacencyListGraph, Polyhedron_3<Point_3>, Double> energy(BiFunction<AdjacencyListGraph, Polyhedron_3<Point_3>, Double> energy) {
		return energy;
	}

	String name;
	boolean spherical;
	BiConsumer<AdjacencyListGraph, Polyhedron_3<Point_3>> run;
	BiFunction<AdjacencyListGraph, Polyhedron_3<Point_3>, Double> energy;

	public OldLayoutsTest(String name, boolean spherical, BiConsumer<AdjacencyListGraph, Polyhedron_3<Point_3>> run,
			BiFunction<AdjacencyListGraph, Polyhedron_3<Point_3>, Double> energy) {
		this.name = name;
		this.spherical = spherical;
		this.run = run;
		this.energy = energy;
	}

	@Test
	public void layoutLowersEnergy() {
		Polyhedron_3<Point_3> mesh = MeshLoader.getSurfaceMesh(MESH);
		AdjacencyListGraph g = new GraphReader_OFF().read(MESH);
		if (spherical)
			SphericalLayout.setRandomPointsOnSphere(g);
		else
			sd.layout.Layout3D.setRandomPoints3D(g, 2, 2, 2);
		double before = energy.apply(g, mesh);
		run.accept(g, mesh);
		double after = energy.apply(g, mesh);
		for (Node u : g.vertices) {
			Point_3 p = u.getPoint();
			assertTrue(name + ": " + p, Double.isFinite(p.x) && Double.isFinite(p.y) && Double.isFinite(p.z));
			if (spherical)
				assertEquals(name + ": " + p, 1., Math.sqrt(p.x * p.x + p.y * p.y + p.z * p.z), 1e-9);
		}
		assertTrue(name + ": energy " + before + " -> " + after, after < before);
	}

}
