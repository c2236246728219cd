package sd.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Jcg.geometry.Point_3;

import java.awt.Frame;
import java.io.File;
import java.util.Scanner;

import javax.swing.JFrame;

import jdg.graph.AdjacencyListGraph;
import jdg.io.GraphReader_OFF;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sd.ISLayoutComputation;

/**
 * sd.ISLayoutComputation started by its main on the sample sphere (a window opens), driven through
 * its control bar: random points on the sphere, then the OFF and IPE exports of the layout.
 */
public class ControlBarISLayoutTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	ISLayoutComputation sketch;

	@After
	public void close() {
		// the IPE exports write to a fixed file of the working directory
		new File("outputSphericalLayout.ipe").delete();
		sketch.dispose();
		sketch.frame.dispose();
	}

	@Test(timeout = 60000)
	public void randomLayoutAndExports() throws Exception {
		ISLayoutComputation.main(new String[] { "data/icosphere.off" });
		while (sketch == null || sketch.frameCount < 2) {
			Thread.sleep(100);
			for (Frame f : Frame.getFrames())
				if (f.getTitle().equals("sd.ISLayoutComputation"))
					sketch = (ISLayoutComputation) ((JFrame) f).getContentPane().getComponent(0);
		}
		ControlBarISLayout bar = sketch.controlBar;
		AdjacencyListGraph g = ISLayoutComputation.input.graph;
		Point_3 p = g.getNode(0).getPoint();
		bar.buttonRandomPointsOnSphere.doClick();
		assertTrue(p != g.getNode(0).getPoint());
		assertEquals(SurfaceMeshRendering.renderSphericalLayout, sketch.meshRendering.layoutRenderingType);

		String off = folder.getRoot() + "/layout.off";
		bar.panelExport.fieldOutputFile.setText(off);
		bar.panelExport.buttonExportSphericalLayout.doClick();
		AdjacencyListGraph exported = new GraphReader_OFF().read(off);
		assertEquals(g.sizeVertices(), exported.sizeVertices());
		assertEquals(0., g.getNode(0).getPoint().squareDistance(exported.getNode(0).getPoint()).doubleValue(), 1e-9);
		bar.panelExport.buttonIPESphericalLayout.doClick();
		// a geodesic arc is a curve: its last point ends with c
		assertNotNull(new Scanner(new File("outputSphericalLayout.ipe")).findWithinHorizon("\\d c\\s", 0));
	}
}
