package jdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;

import org.junit.Test;

import jdg.graph.Node;

public class DynamicGraphsViewerTest {

	/**
	 * DynamicGraphsViewer (default package) on the sample list, driven through its bars: stop, next
	 * graph, one iteration, merge layout, vertex age, export distortion, region of G0, import dist.
	 */
	@Test(timeout = 60000)
	public void viewerActions() throws Exception {
		String[] args = { "data/configLayout.txt", "data/networks/list.txt" };
		List<Frame> before = Arrays.asList(Frame.getFrames());
		Class.forName("DynamicGraphsViewer").getMethod("main", String[].class).invoke(null, (Object) args);
		DrawGraph d = null;
		for (Frame f : Frame.getFrames())
			if (!before.contains(f)) d = (DrawGraph) ((JFrame) f).getContentPane().getComponent(0);
		while (d.frameCount < 1) Thread.sleep(50);
		File file = new File("output/network_2_distortion.txt");
		try {
			LayoutControlBar bar = d.layoutControlBar;
			bar.actionPerformed(new ActionEvent(bar.buttonStop, 0, null));
			int frame = d.frameCount;
			while (d.frameCount < frame + 2) Thread.sleep(10);
			d.graphControlBar.nextGraph.doClick();
			assertSame(d.layouts[1], d.layout);
			bar.actionPerformed(new ActionEvent(bar.buttonOneIteration, 0, null));
			// merge layout: G2 starts where G1 is, with a new layout
			bar.buttonMergeNextLayout.doClick();
			assertSame(d.layouts[2], d.layout);
			for (Node u : DrawGraph.inputGraphs.getGraph(2).vertices)
				assertEquals(DrawGraph.inputGraphs.getGraph(1).getNode(u.index).getPoint(), u.getPoint());
			d.graphControlBar.panelVertexAge.computeVertexAge.doClick();
			d.controlBar.panelExportLayout.buttonExportDistortion.doClick();
			List<String> lines = Files.readAllLines(file.toPath());
			assertEquals(8, lines.size());
			for (int v = 0; v < 8; v++) assertEquals(d.vertexAge.get(2)[v], Double.parseDouble(lines.get(v)), 0);
			// vertex 6 appears in G2: age 1
			assertEquals(Math.exp(-0.68), Double.parseDouble(lines.get(6)), 1e-12);
			// back to G0, which has no previous graph: the region is extracted all the same
			d.graphControlBar.previousGraph.doClick();
			d.graphControlBar.previousGraph.doClick();
			d.selectedNode = DrawGraph.inputGraphs.getGraph(0).getNode(0);
			d.controlBar.panelExportLayout.buttonExtractRegion.doClick();
			assertEquals(4, d.region.size());
			// the spectral panel shows the max distortion
			PanelSpectralMeasure spectral = d.graphControlBar.panelSpectralMeasure;
			spectral.importDistortionButton.doClick();
			assertTrue(spectral.distortionLabel.isShowing());
		} finally {
			file.delete();
			d.frame.dispose();
			d.dispose();
		}
	}
}
