package JalmeVan.test;

import java.io.IOException;
import java.util.Iterator;

import org.graphstream.graph.Node;
import org.graphstream.graph.implementations.SingleGraph;
import org.graphstream.ui.swingViewer.View;
import org.graphstream.ui.swingViewer.Viewer;

/**
 * Demo that builds a small graph with GraphStream, lays it out on a fixed grid, displays it and
 * saves a screenshot.
 */
public class Figures {
	
	public static void main(String[] args) throws IOException {
		testGraphStream("Test",false);
	}

	
	/***************************
	 * GRAPHSTREAM USE EXAMPLE *
	 ***************************/
	// A simple example to enter a graph (nodes, edges and attributes), choose a stylesheet, and generate an image
	
	static void testGraphStream(String name, boolean disp) throws IOException {
		int n=6; int e=7;
		int[][] edges = new int[e][2];
		int[] xcoor = new int[n]; int[] ycoor = new int[n];
		// Edge endpoints are 1-based node ids. addEdge takes 0-based node indices, hence the -1
		// when adding them.
		edges = new int[][] {{1,2},{1,4},{2,3},{2,5},{3,5},{3,6},{5,6}};
		for (int i=0; i<n; i++) {
			// Two rows of three: column i%3, row -(i/3). For example, index 4 (node "5") goes to
			// (1,-1).
			xcoor[i]=i%3; ycoor[i]=-(i/3);
		}
		
		// Attach nodes and edges
		SingleGraph SG = new SingleGraph(name,true,false,n,e);	   
	    // Auto-creation is off (third constructor argument false), so every node must be added
	    // before any edge refers to it.
	    for(int i=1;i<=n;i++)   
	    	SG.addNode(Integer.toString(i));   	    
	    for(int i=0;i<edges.length;i++)   
	    	SG.addEdge(edges[i][0] + " " + edges[i][1], edges[i][0]-1, edges[i][1]-1);	
	    
	    // Attach attributes to nodes (automatic label Id and coordinates xyz)
	    Iterator<org.graphstream.graph.Node> iter = SG.iterator();
		// nodeId follows the iterator, so labels and coordinates match only if nodes are visited
		// in the order they were added.
		int nodeId = 1;
		Node nod;
		while (iter.hasNext()) {
			nod = iter.next();
		    nod.addAttribute("ui.label", nodeId);
		    nod.setAttribute("xyz",xcoor[nodeId-1],ycoor[nodeId-1],0);
		    nodeId++;
		}	
		
	    // Apply stylesheet, display, and take a screenshot once 'A' is read from standard input
	    String StyleSheet = "node { size-mode: fit; shape: rounded-box; fill-color: white; stroke-mode: plain; padding: 3px, 2px; }";
		SG.addAttribute("ui.stylesheet",StyleSheet);	    		
		System.out.println(" Step 4 : Stylesheet created");
	    Viewer viewer = SG.display(disp);
	    View view = viewer.getDefaultView();
	    view.resizeFrame(600,600);
		int current = 0;
	    while(current != 65 && current != -1)  
	    	current=System.in.read();	    
	    SG.addAttribute("ui.screenshot","D:/Graphs/Test.png");
	    SG.addAttribute("ui.repaint");
	}
	
}
