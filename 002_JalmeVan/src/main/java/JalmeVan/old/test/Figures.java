/*
 * Builds a fixed graph of six nodes and seven edges with GraphStream, labels each node and pins it
 * on a two-row grid. It styles the nodes, shows the graph in a 600 by 600 window and, once the
 * user types A, asks for a screenshot and a repaint. main passes false for the layout flag, so the
 * grid positions are what gets drawn.
 */
package JalmeVan.old.test;

import java.io.IOException;
import java.util.Iterator;

import org.graphstream.graph.Node;
import org.graphstream.graph.implementations.SingleGraph;
import org.graphstream.ui.swingViewer.View;
import org.graphstream.ui.swingViewer.Viewer;

public class Figures {

	public static void main(String[] args) throws IOException {
		testGraphStream("Test", false);
	}

	// -------------------------------------------------------
	// =======================================< Drawing >=====
	// -------------------------------------------------------
	static void testGraphStream(String name, boolean disp) throws IOException {
		// Set of edges |epsilon|, list of nodes
		int n = 6;
		int e = 7;
		int[][] edges = new int[e][2];
		int xcoor[] = new int[n];
		int ycoor[] = new int[n];
		edges = new int[][] { { 1, 2 }, { 1, 4 }, { 2, 3 }, { 2, 5 }, { 3, 5 }, { 3, 6 }, { 5, 6 } };
		for (int i = 0; i < n; ++i) {
			// Node index i goes to column i%3 and row -(i/3), so index 4 is drawn at (1, -1) and
			// the second row sits below the first.
			xcoor[i] = i % 3;
			ycoor[i] = -(i / 3);
		}
		SingleGraph SG = new SingleGraph(name, true, false, n, e);
		for (int i = 1; i <= n; ++i)
			SG.addNode(Integer.toString(i));
		for (int i = 0; i < edges.length; i++) {
			SG.addEdge(edges[i][0] + " " + edges[i][1], edges[i][0] - 1, edges[i][1] - 1);
		}
		Iterator<Node> iter = SG.iterator();
		int nodeId = 1;
		while (iter.hasNext()) {
			Node nod = iter.next();
			nod.addAttribute("ui.label", nodeId);
			nod.setAttribute("xyz", xcoor[nodeId - 1], ycoor[nodeId - 1], 0);
			++nodeId;
		}
		String StyleSheet = "node { size-mode: fit; shape: rounded-box; fill-color: white; stroke-mode: plain; padding: 3px, 2px; }";
		SG.addAttribute("ui.stylesheet",StyleSheet);
		System.out.println(" Step 4 : Stylesheet created");
		Viewer viewer = SG.display(disp);
		@SuppressWarnings("deprecation")
		View view = viewer.getDefaultView();
		view.resizeFrame(600, 600);
		// Wait until 'A' is typed before taking the screenshot
		for (int current = 0; current != 65 && current != -1; current = System.in.read());
		SG.addAttribute("ui.screenshot","D:/Graphs/Test.png");
		SG.addAttribute("ui.repaint");
	} // ----------------------------------------------------------------------------------

} // =================================================================================
