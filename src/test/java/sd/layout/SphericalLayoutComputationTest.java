package sd.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Jcg.geometry.Point_3;

import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import org.junit.Test;

import sd.SphericalLayoutComputation;
import sd.viewer.MeshRepresentation;
import sd.viewer.PanelSphericalLayout;
import sd.viewer.SphericalLayoutControlBar;
import sd.viewer.SurfaceMeshRendering;

/**
 * The jobs of sd.SphericalLayoutComputation, without its window: the input is loaded as in main,
 * the layouts are built by initLayouts, take the default values of the panel fields and run as the
 * buttons run them.
 */
public class SphericalLayoutComputationTest {

	static void assertOnSphere(AdjacencyListGraph g) {
		for (Node u : g.vertices) {
			Point_3 p = u.getPoint();
			assertEquals(1., p.x * p.x + p.y * p.y + p.z * p.z, 1e-9);
		}
	}

	/** the viewer on the file, with its control bar and the layouts of its initLayouts, not started */
	static SphericalLayoutComputation viewer(String file) {
		SphericalLayoutComputation viewer = new SphericalLayoutComputation();
		SphericalLayoutComputation.input = new MeshRepresentation(file);
		viewer.meshRendering = new SurfaceMeshRendering(viewer, SphericalLayoutComputation.input);
		viewer.controlBar = new SphericalLayoutControlBar(viewer, 280, 800);
		viewer.initLayouts();
		return viewer;
	}

	@Test
	public void meshLayoutsIterateOnTheSphereAndLowerTheEnergy() {
		SphericalLayoutComputation viewer = viewer("data/icosphere.off");
		AdjacencyListGraph g = SphericalLayoutComputation.input.graph;
		for (SphericalLayout layout : viewer.sphericalLayouts) {
			// the layout selected in the list, its parameters taken from the panel as each button
			// does, then "random points on sphere", "one iteration" and "all iterations"
			viewer.selectedSphericalLayout = layout;
			viewer.controlBar.panelSphericalLayout.updateSpringEmbedderParameters();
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
		SphericalLayoutComputation viewer = viewer("data/icosahedron.off");
		AdjacencyListGraph g = SphericalLayoutComputation.input.graph;
		FR91Layout layout = (FR91Layout) viewer.selectedEuclideanLayout;
		viewer.controlBar.panel3DEuclideanLayout.updateSpringEmbedderParameters();
		// "random points in unit cube", then the Euclidean "all iterations"
		Layout3D.setRandomPoints3D(g, 1., 1., 1.);
		for (Node u : g.vertices)
			assertTrue(Math.abs(u.getPoint().x) <= 0.5 && Math.abs(u.getPoint().y) <= 0.5 && Math.abs(u.getPoint().z) <= 0.5);
		double initialEnergy = layout.computeTotalEnergy();
		for (int i = 0; i < 100; i++)
			layout.computeOneIteration();
		assertTrue(layout.computeTotalEnergy() < initialEnergy);
		assertEquals(0, SphericalLayout.countTriangleCollisions(SphericalLayoutComputation.input.mesh, g));
	}

	/** the button of this text in the panel, or in one of its panels */
	static JButton button(Container panel, String text) {
		for (Component c : panel.getComponents()) {
			if (c instanceof JButton && ((JButton) c).getText().equals(text))
				return (JButton) c;
			if (c instanceof Panel && button((Panel) c, text) != null)
				return button((Panel) c, text);
		}
		return null;
	}

	/** presses the button of the control bar, returns the value shown by the label after it */
	static double press(SphericalLayoutControlBar bar, String text) {
		JButton b = button(bar, text);
		b.doClick();
		List<Component> row = Arrays.asList(b.getParent().getComponents());
		return Double.parseDouble(((JLabel) row.get(row.indexOf(b) + 1)).getText().substring(1));
	}

	@Test
	public void statisticsButtonsShowTheirValues() {
		SphericalLayoutComputation viewer = viewer("data/icosphere.off");
		SphericalLayout layout = viewer.selectedSphericalLayout;
		assertEquals(layout.ratioArea(), press(viewer.controlBar, "area ratio"), 1e-4);
		// at random points, the energy (the sum of the squared edge lengths) is in the thousands
		SphericalLayout.setRandomPointsOnSphere(SphericalLayoutComputation.input.graph);
		assertEquals(layout.computeTotalEnergy(), press(viewer.controlBar, "energy"), 1e-5);
	}

	@Test
	public void sphericalPanelShowsEachWidget() {
		PanelSphericalLayout panel = viewer("data/icosahedron.off").controlBar.panelSphericalLayout;
		assertSame(panel, panel.fieldNumericTolerance.getParent());
		assertNotNull(button(panel, "iterate until convergence"));
		// each widget lies inside the panel, over no other one
		Component[] c = panel.getComponents();
		for (int i = 0; i < c.length; i++) {
			assertTrue(new Rectangle(panel.getSize()).contains(c[i].getBounds()));
			for (int j = i + 1; j < c.length; j++)
				assertFalse(c[i].getBounds().intersects(c[j].getBounds()));
		}
	}

	@Test
	public void statisticsOfTheInputSphere() {
		SphericalLayout layout = viewer("data/icosahedron.off").sphericalLayouts[0];
		AdjacencyListGraph g = SphericalLayoutComputation.input.graph;
		// the regular icosahedron (on the unit sphere): equal faces, edges and angles
		assertEquals(1., layout.ratioArea(), 1e-5);
		assertEquals(0., layout.computeAreaAesthetic(), 1e-5);
		assertEquals(0., layout.computeEdgeLengthAesthetic(), 1e-5);
		assertEquals(0., layout.computeAngleAesthetic(), 1e-5);
		assertTrue(layout.isGeodedic(1e-4));
		// two vertices exchanged: faces fold over and edges cross
		Point_3 p = g.getNode(0).getPoint();
		g.getNode(0).setPoint(g.getNode(11).getPoint());
		g.getNode(11).setPoint(p);
		assertFalse(layout.isGeodedic(1e-4));
		assertTrue(layout.ratioArea() < 1.);
	}

}
