/*
 * Draws a graph stored as a CSR matrix file: each row becomes a node, and each strictly-lower
 * off-diagonal entry becomes one undirected edge. Nodes are placed at coordinates read from two
 * eigenvector files. KMeans groups those same coordinates into clust clusters, and each node gets
 * a style class letter for its cluster so the stylesheet colours it. The steps run in this order
 * because the edge count sizes the graph, nodes must exist before edges, and clustering needs the
 * coordinates.
 */
package JalmeVan.old.test;

import JalmeVan.applications.KMeans;
import JalmeVan.core.sparsematrices.CSR;
import JalmeVan.io.IO;

import java.util.Iterator;

import org.graphstream.graph.Node;
import org.graphstream.graph.implementations.SingleGraph;
import org.graphstream.ui.swingViewer.View;
import org.graphstream.ui.swingViewer.Viewer;

public class GraphStream {

	public static void main(String[] args) {
		testGraphStream("D:\\Graphs\\Networks\\Facebook\\Edges\\","facebook",5,true);
	}

	// -------------------------------------------------------
	// =======================================< Drawing >=====
	// -------------------------------------------------------
	static void testGraphStream(String path, String name, int clust, boolean disp) {
		// Set of edges |epsilon|, list of nodes
		CSR Graph = CSR.getFromFile(path + name + "_csr.txt");
		System.out.println("Graph in memory");

		int n = Graph.getHeight();
		int nnz = Graph.nonZeroes();
		// Drop the diagonal and count each symmetric edge once
		nnz -= n;
		nnz >>= 1;
		int[] rs = Graph.row_start;
		int[] col = Graph.column;
		SingleGraph SG = new SingleGraph(name, true, false, n, nnz);
		System.out.println(" Step 1 : Empty graph created");
		for (int i = 0; i < n; ++i)
			SG.addNode(Integer.toString(i));
		System.err.println(" Step 2 : Graph filled with nodes");

		for (int i = 0; i < n; ++i) {
			// Only the strictly lower triangle is used
			for (int k = rs[i]; k < rs[i + 1] && col[k] < i; ++k) {
				SG.addEdge(i + " " + col[k], i, col[k]);
			}
		}
		System.err.println(" Step 3 : Graph filled with edges");
		SG.addAttribute("ui.quality");
		SG.addAttribute("ui.antialias");
		String StyleSheet = "node {"
				+ "size: 3px;"
				+ "fill-color: #777;"
				+ "text-mode: hidden;"
				+ "z-index: 0;"
				+ "}";
		StyleSheet += "node.A { fill-color: #f00;}";
		StyleSheet += "node.B { fill-color: #0f0;}";
		StyleSheet += "node.C { fill-color: #00f;}";
		StyleSheet += "node.D { fill-color: #ff0;}";
		StyleSheet += "node.E { fill-color: #f0f;}";
		StyleSheet += "node.F { fill-color: #0ff;}";
		StyleSheet += "node.G { fill-color: #c4c;}";
		StyleSheet += "node.H { fill-color: #cc4;}";
		StyleSheet += "node.I { fill-color: #4cc;}";
		StyleSheet += "node.J { fill-color: #4c4;}";
		StyleSheet += "node.K { fill-color: #44c;}";
		StyleSheet += "node.L { fill-color: #c44;}";
		StyleSheet += "node:clicked { size: 10px;}";
		StyleSheet += "edge {"
				+ "shape: line;"
				+ "fill-color: #00000008;"
				+ "arrow-size: 3px, 2px;"
				+ "}";
		SG.addAttribute("ui.stylesheet", StyleSheet);
		System.out.println(" Step 4 : Stylesheet created");
		double[] xcoor = IO.readVector(path + "EigenVector\\Eig1_7.txt", n);
		double[] ycoor = IO.readVector(path + "EigenVector\\Eig2_7.txt", n);
		double[][] coor = new double[2][];
		coor[0] = xcoor;
		coor[1] = ycoor;
		KMeans KM = new KMeans(coor, n, 2, clust);
		// With clust = 5 and n = 100, this passes 5 * 10 = 50 to trySeveralTimes.
		KM.trySeveralTimes(clust * (int) Math.sqrt(n));
		int[][] indexes = KM.getPartitionning();
		System.out.println(" Step 5 : k-means calculated");

		Iterator<Node> iter = SG.iterator();
		int nodeId = 0;
		while (iter.hasNext()) {
			Node nod = iter.next();
			// Cluster index mapped to a style class letter
			nod.addAttribute("ui.class", Character.toString((char) (65 + indexes[0][nodeId])));
			nod.setAttribute("xyz", xcoor[nodeId], ycoor[nodeId], 0);
			++nodeId;
		}

		System.out.println(" Step 6 : nodes have their coordinates");
		Viewer viewer = SG.display(disp);
		@SuppressWarnings("deprecation")
		View view = viewer.getDefaultView();
		view.resizeFrame(600, 600);
		System.out.println(" Step 7 : graph displayed, force-directed algorithm is " + ((disp) ? "on" : "off"));
	} // ----------------------------------------------------------------------------------

} // =================================================================================
