/*
 * Runs testGraphStream and finds the window it opened among the frames that were not there before.
 * It reaches that window's viewer through DefaultView's private field, then checks that the node
 * classes drawn on the graph form a k-means partition of the points read from two eigenvector
 * files.
 */
package JalmeVan.old.test;

import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Frame;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;

import org.graphstream.ui.graphicGraph.GraphicGraph;
import org.graphstream.ui.swingViewer.DefaultView;
import org.graphstream.ui.swingViewer.Viewer;
import org.junit.Test;

import JalmeVan.io.IO;

public class GraphStreamTest {

	/**
	 * testGraphStream with main's arguments, on the files in data/graphstream/: the k-means classes
	 * of the nodes on the two eigenvectors, as the window shows them
	 */
	@Test(timeout = 60000)
	public void kMeansClassesOfTheDrawnGraph() throws Exception {
		String path = "data/graphstream/D:\\Graphs\\Networks\\Facebook\\Edges\\";
		// Frames already open are recorded so that the one new frame found afterwards is the
		// window this call created.
		List<Frame> before = Arrays.asList(Frame.getFrames());
		GraphStream.testGraphStream(path, "facebook", 5, true);
		Field field = DefaultView.class.getDeclaredField("viewer");
		field.setAccessible(true);
		JFrame frame = null;
		for (Frame f : Frame.getFrames())
			if (!before.contains(f)) frame = (JFrame) f;
		final Viewer viewer = (Viewer) field.get(frame.getContentPane().getComponent(0));
		try {
			GraphicGraph g = viewer.getGraphicGraph();
			while (g.getEdgeCount() < 145) Thread.sleep(50);
			double[] x = IO.readVector(path + "EigenVector\\Eig1_7.txt", 40);
			double[] y = IO.readVector(path + "EigenVector\\Eig2_7.txt", 40);
			int[] cls = new int[40];
			double[][] sums = new double[5][3];
			for (int i = 0; i < 40; i++) {
				// The class letter maps to an index, A to 0, so sums[c] gathers the x sum, y sum
				// and count of class c.
				cls[i] = ((String) g.getNode("" + i).getAttribute("ui.class")).charAt(0) - 'A';
				sums[cls[i]][0] += x[i];
				sums[cls[i]][1] += y[i];
				sums[cls[i]][2]++;
			}
			// k-means: more than one class, each node nearest to the centroid of its class
			assertTrue(sums[cls[0]][2] < 40);
			for (int i = 0; i < 40; i++) {
				double[] own = sums[cls[i]];
				for (double[] s : sums)
					if (s[2] > 0) assertTrue(Math.hypot(x[i] - own[0] / own[2], y[i] - own[1] / own[2]) <= Math.hypot(x[i] - s[0] / s[2], y[i] - s[1] / s[2]));
			}
		} finally {
			frame.dispose();
			// The viewer is closed on the Swing event thread, and the call waits for it to finish.
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					viewer.close();
				}
			});
		}
	}
}
