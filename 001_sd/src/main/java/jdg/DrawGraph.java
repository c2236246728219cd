package jdg;

import Jcg.geometry.Point_3;

import java.util.List;

import jdg.distortion.GraphDistortion;
import jdg.distortion.ImportedDistortion;
import jdg.distortion.NodePinning;
import jdg.distortion.SpectralMeasure;
import jdg.distortion.VertexAge;
import jdg.graph.AdjacencyListGraph;
import jdg.graph.DynamicGraphAlgo;
import jdg.graph.GraphSequence;
import jdg.graph.Node;
import jdg.layout.Layout;

import processing.core.PApplet;

/**
 * Viewer of a sequence of graphs: the layout of the current graph (in the middle), the layout
 * control bar (left), the graph control bar with the distortion panels (right) and the control bar
 * with the view and export panels (bottom). Vertices are colored by the selected distortion.
 */
public class DrawGraph extends PApplet {

	//////////////////////////////////////////////////////////////////////////////////////////////////
	// Members of this class: input graphs, layouts, distortions and control bars
	//////////////////////////////////////////////////////////////////////////////////////////////////
	public	static	int	sizeX = 600;					// size of the drawing frame (set by jdg.Config)
	public	static	int	sizeY = 600;
	public	static	GraphSequence	inputGraphs;		// the graphs read from files
	
	int	widthLayoutBar = 300;							// sizes of the control bars
	int	widthGraphBar = 300;
	int	heightControlBar = 180;
	
	public	int	fileCounter = 0;						// index of the current graph
	public	List<Node>	region = null;					// extracted region (nodes of the current graph)
	public	Node	selectedNode = null;				// node selected with the mouse
	public	int	k = 6;									// number of eigenvalues (spectral measure)
	public	String	selectedDistortion = "none";		// "SpectralBased", "VertexAge", "NodePinning" or "ImportedDistortion"
	
	public	SpectralMeasure	spectralMeasure;
	public	VertexAge	vertexAge;
	public	NodePinning	nodePinning;
	public	ImportedDistortion	importedDistortion;	// read from the files written by ComputeDistortion
	
	public	Layout	layout;								// layout of the current graph
	public	Layout[]	layouts;						// one layout per graph
	double	zoomFactor = 1.1;						// size of the viewed window (relative to the frame)
	
	public	ControlBar	controlBar;
	public	LayoutControlBar	layoutControlBar;
	public	GraphControlBar	graphControlBar;
	
	// flags set by the control bars (initial values as shown by the panels)
	public	boolean	runAllIterations = true;
	public	boolean	processAllGraphs = false;
	public	boolean	showDistortion = true;
	public	boolean	drawRemovedEdges = true;
	public	boolean	drawColoredNewEdges = true;
	
	public void setup() {
		size(widthLayoutBar+sizeX+widthGraphBar, sizeY+heightControlBar);
		
		// layouts and distortions (used by the control bars)
		int m = inputGraphs.graphs.length;
		layouts = new Layout[m];
		for (int i=0; i<m; i++) {
			layouts[i] = new Layout(inputGraphs.getGraph(i), sizeX, sizeY);
		}
		layout = layouts[fileCounter];
		
		spectralMeasure = new SpectralMeasure(inputGraphs, k);
		vertexAge = new VertexAge(inputGraphs, 0.68);
		nodePinning = new NodePinning(inputGraphs, 0.5, 0.35);
		// the files written by ComputeDistortion for k=0.5 and w=0.35 (the values of the node pinning panel)
		importedDistortion = new ImportedDistortion(inputGraphs, "_np_k"+String.format("%.3f", 0.5)+"_w"+String.format("%.3f", 0.35)+".txt");
		importedDistortion.compute();
		
		// Initializes the control bars
		setLayout(null);
		
		layoutControlBar = new LayoutControlBar(this, widthLayoutBar, sizeY);
		layoutControlBar.setBounds(0, 0, widthLayoutBar, sizeY);
		add(layoutControlBar);
		
		graphControlBar = new GraphControlBar(this, widthGraphBar, height);
		graphControlBar.setBounds(widthLayoutBar+sizeX, 0, widthGraphBar, height);
		add(graphControlBar);
		
		controlBar = new ControlBar(this, widthLayoutBar+sizeX, heightControlBar);
		controlBar.setBounds(0, sizeY, widthLayoutBar+sizeX, heightControlBar);
		add(controlBar);
	}
	
	public void draw() {
		background(255);
		
		if (runAllIterations) {
			performOneIteration();
			// with "process all": the next graph is merged when the layout is cold
			if (processAllGraphs && layout.temperature < 1) {
				if (fileCounter < inputGraphs.graphs.length-1) loadNextGraph("previous location");
				else {
					processAllGraphs = false;
					runAllIterations = false;
				}
			}
		}
		
		AdjacencyListGraph g = inputGraphs.getGraph(fileCounter);
		AdjacencyListGraph gPrevious = null;
		if (fileCounter > 0) gPrevious = inputGraphs.getGraph(fileCounter-1);
		
		// edges (new edges in green)
		strokeWeight(1);
		for (Node u : g.vertices) {
			for (Node v : u.neighbors) {
				if (u.index >= v.index) continue;
				if (drawColoredNewEdges && gPrevious != null && !gPrevious.adjacent(gPrevious.getNode(u.index), gPrevious.getNode(v.index))) {
					stroke(0, 180, 0);
				}
				else stroke(150);
				drawEdge(u, v);
			}
		}
		
		// removed edges (in red, between the current positions)
		if (drawRemovedEdges && gPrevious != null) {
			stroke(255, 0, 0);
			for (Node u : gPrevious.vertices) {
				for (Node v : DynamicGraphAlgo.getRemovedNeighbors(gPrevious, g, u)) {
					if (u.index < v.index) drawEdge(g.getNode(u.index), g.getNode(v.index));
				}
			}
		}
		
		// vertices, colored by the distortion
		float[][] colors = computeAllVertexColor();
		noStroke();
		for (Node u : g.vertices) {
			if (!DynamicGraphAlgo.doExist(g, u)) continue;
			fill(colors[u.index][0], colors[u.index][1], colors[u.index][2]);
			ellipse(screenX(u), screenY(u), 8, 8);
		}
		
		// region and selected node
		noFill();
		strokeWeight(2);
		if (region != null) {
			stroke(255, 150, 0);
			for (Node u : region) {ellipse(screenX(u), screenY(u), 14, 14);}
		}
		if (selectedNode != null) {
			stroke(0);
			Node u = g.getNode(selectedNode.index);
			ellipse(screenX(u), screenY(u), 18, 18);
		}
		
		fill(0);
		text("G"+fileCounter+" ("+inputGraphs.files[fileCounter]+")   distortion: "+selectedDistortion, widthLayoutBar+10, 20);
	}
	
	private void drawEdge(Node u, Node v) {
		line(screenX(u), screenY(u), screenX(v), screenY(v));
	}
	
	/**
	 * Position on the screen of a node of the layout (the center of the frame stays at the center)
	 */
	private float screenX(Node u) {
		return (float) (widthLayoutBar + sizeX/2 + (u.getPoint().x - sizeX/2)/zoomFactor);
	}
	
	private float screenY(Node u) {
		return (float) (sizeY/2 + (u.getPoint().y - sizeY/2)/zoomFactor);
	}
	
	/**
	 * Selects the existing node of the current graph closest to the mouse (within 10 pixels)
	 */
	public void mouseClicked() {
		AdjacencyListGraph g = inputGraphs.getGraph(fileCounter);
		Node closest = null;
		double minDistance = 10;
		for (Node u : g.vertices) {
			if (!DynamicGraphAlgo.doExist(g, u)) continue;
			double d = dist(mouseX, mouseY, screenX(u), screenY(u));
			if (d <= minDistance) {
				minDistance = d;
				closest = u;
			}
		}
		if (closest != null) {
			selectedNode = closest;
			System.out.println("Selected node: "+selectedNode+" (distortion: "+(getDistortion()==null ? "none" : ""+getDistortion().get(fileCounter)[selectedNode.index])+")");
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	// Methods called by the control bars
	//////////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Scales the viewed window by factor (less than 1: zoom in)
	 */
	public void zoom(double factor) {
		zoomFactor = zoomFactor*factor;
	}
	
	/**
	 * One iteration of the layout of the current graph; with age, the age of a vertex is its
	 * distortion (divided by the maximal distortion)
	 */
	public void performOneIteration() {
		layout.age = null;
		GraphDistortion d = getDistortion();
		if (d != null && d.getMaxDistortion(fileCounter) > 0) {
			double[] age = d.get(fileCounter).clone();
			for (int i=0; i<age.length; i++) {age[i] = age[i] / d.getMaxDistortion(fileCounter);}
			layout.age = age;
		}
		layout.computeOneIteration();
	}
	
	/**
	 * Shows the next graph; with "previous location" it starts from the positions of the current
	 * graph, with a new layout
	 */
	public void loadNextGraph(String location) {
		AdjacencyListGraph previous = inputGraphs.getGraph(fileCounter);
		fileCounter++;
		AdjacencyListGraph g = inputGraphs.getGraph(fileCounter);
		if (location.equals("previous location")) {
			for (Node u : g.vertices) {
				Point_3 p = previous.getNode(u.index).getPoint();
				u.setPoint(new Point_3(p.x, p.y, p.z));
			}
			layouts[fileCounter] = new Layout(g, sizeX, sizeY);
		}
		layout = layouts[fileCounter];
		graphControlBar.textAreaNetworkInformation.setText(graphControlBar.getNetworkInformation());
		graphControlBar.labelWarning.setText("Network "+fileCounter);
		System.out.println("Network "+fileCounter+" ("+location+")");
	}
	
	public void showNextGraph() {
		fileCounter++;
		layout = layouts[fileCounter];
	}
	
	public void showPreviousGraph() {
		fileCounter--;
		layout = layouts[fileCounter];
	}
	
	/**
	 * @return the RGB color (0..255) of each vertex of the current graph: from blue (no distortion)
	 * to red (maximal distortion), or grey when the distortion is not shown
	 */
	public float[][] computeAllVertexColor() {
		AdjacencyListGraph g = inputGraphs.getGraph(fileCounter);
		float[][] colors = new float[g.sizeVertices()][3];
		GraphDistortion d = getDistortion();
		for (Node u : g.vertices) {
			if (showDistortion && d != null) {
				double max = d.getMaxDistortion(fileCounter);
				float t = 0;
				if (max > 0) t = (float) Math.min(1, Math.max(0, d.get(fileCounter)[u.index]/max));
				colors[u.index][0] = 255*t;
				colors[u.index][1] = 0;
				colors[u.index][2] = 255*(1-t);
			}
			else {
				colors[u.index][0] = 100;
				colors[u.index][1] = 100;
				colors[u.index][2] = 100;
			}
		}
		return colors;
	}
	
	/**
	 * @return the selected distortion (null if none)
	 */
	public GraphDistortion getDistortion() {
		if (selectedDistortion.equals("SpectralBased")) return spectralMeasure;
		if (selectedDistortion.equals("VertexAge")) return vertexAge;
		if (selectedDistortion.equals("NodePinning")) return nodePinning;
		if (selectedDistortion.equals("ImportedDistortion")) return importedDistortion;
		return null;
	}

}
