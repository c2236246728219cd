package sd.viewer;

import Jcg.geometry.Point_2;
import Jcg.geometry.Point_3;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import sd.layout.SphericalLayout;

import tc.TC;

public class ExportLayoutToIpe {

	/**
	 * These bounds matter only with the renderer-based constructor. xMin and yMin are subtracted
	 * from every written coordinate, and zMin and zMax set the depth threshold. The no-argument
	 * constructor resets the x and y bounds to zero.
	 */
	private float  xMin = 402.272f, yMin = 202.277f, zMin = 0.9218f,
			 xMax = 797.785f, yMax = 597.779f, zMax = 0.9598f;
	private final float width = 10.0f;
	public float scalingFactor;
	
	/**
	 * Number of steps along each geodesic arc; an arc is sampled at resolution+1 points.
	 */
	private int resolution = 15;
	/**
	 * Decimal places kept by writeEdge and writeSegment; writeCurve uses its own local value.
	 */
	private int prec = 2;
	
	/**
	 * Indexed by the color code passed to writeSegment; a code outside 0..11 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[] colors = {
				"darkgray", 	// color 0
				"red",			// color 1
				"blue", 			// color 2
				"black",			// color 3
				"green", 		// color 4
				"orange", 		// color 5
				"lightcyan", 	// color 6
				"yellow",		// color 7 
				"darkmagenta",	// color 8
				"gray", 		// color 9
				"darkgreen",  	// color 10 
				"darkgray"		// color 11
	};
	
	public SurfaceMeshRendering meshRendering;
	public double threshold;


	public ExportLayoutToIpe(SurfaceMeshRendering meshRendering) {
		this.meshRendering = meshRendering;
		// Depth cut-off halfway between zMin and zMax: 0.9218 + 0.0380/2 = 0.9408. Arc samples at
		// or beyond it are not written.
		threshold = zMin + ((zMax - zMin) / 2.0f);
		// 0.5 makes curves halve their offset from (xMin, yMin), which matches the fixed /2.0 in
		// writeSegment.
		scalingFactor = 0.5f;
	}
	
	/**
	 * Without a renderer only exportEdgesToFile can run, since the other export paths dereference
	 * meshRendering. With zero offsets and width 10, a point x=1.0 is written as (1.0*10 - 0)/2 =
	 * 5.0.
	 */
	public ExportLayoutToIpe() {
		meshRendering = null;
		threshold = 0;
		xMin = 0f;
		xMax = 0f;	
		yMin = 0f;
		yMax = 0f;
		scalingFactor = width;
	}

	
	/**
	 * Export a graph layout (set of points in 3D) to a file in the ipe format.
	 * 
	 * @param g graph
	 * @param colors vertex colors
	 * @param filename
	 * @param layoutType two possibilities: "spherical layout" or "3D layout"
	 */
	public void export(AdjacencyListGraph g, float[][] colors, String filename, String layoutType) {
		System.out.print("Exporting graph layout to file in Ipe format ("+filename+")...");
		// Rendering is paused so the view's projection stays fixed while screenX, screenY and
		// screenZ map every point. It is resumed only after the file is complete.
		meshRendering.view.noLoop();
		getSphericalFactor();
		// Header, edges and closing tags are all printed with TC.println between this call and
		// ecritureSortieStandard, so the order of these steps is their order in the file.
		TC.ecritureDansNouveauFichier(filename);
		// Relative path: the template is looked up from the working directory.
		writeHeader("ipe/sample.ipe");
		
		if (layoutType.equals("spherical layout")) {
			System.out.print("[spherical layout]");
			writeGeodesicEdges(g);
		}
		else if (layoutType.equals("3D layout")) {
			System.out.print("[euclidean layout]");
			writeStraightEdges(g);
		}
		else
			System.err.println("Warning: layout type not supported: only 'spherical layout' and '3D layout' are supported");
		writeEnd();
		TC.ecritureSortieStandard();
		meshRendering.view.loop();
		
		System.out.println("done");
	}
	
	/**
	 * Projects both endpoints with the current view. Unlike writeSegment, it applies no (xMin,
	 * yMin) offset and no halving. The stroke is always black.
	 */
	private void writeEdge(Node u, Node v, int r, int g, int b) {
		float s = (float)meshRendering.scaleFactor;
		
		String color = "black"; // should be "black" by default
		
		String line = "<path layer=\"alpha\" stroke=\""+color+"\">";
		TC.println(line);
		
		// get point u
		float x1 = meshRendering.view.screenX((float)(u.getPoint().getX().doubleValue())*s, (float)(u.getPoint().getY().doubleValue())*s, (float)(u.getPoint().getZ().doubleValue())*s);
		float y1 = meshRendering.view.screenY((float)(u.getPoint().getX().doubleValue())*s, (float)(u.getPoint().getY().doubleValue())*s, (float)(u.getPoint().getZ().doubleValue())*s);

		double coordX = roundNumber(x1, prec);
		double coordY = roundNumber(y1, prec);

		// Ipe path operators: m starts the path, l draws a straight line to the next point.
		line = coordX+" "+coordY+" m";
		TC.println(line);

		// get point v
		float x2 = meshRendering.view.screenX((float)(v.getPoint().getX().doubleValue())*s, (float)(v.getPoint().getY().doubleValue())*s, (float)(v.getPoint().getZ().doubleValue())*s);
		float y2 = meshRendering.view.screenY((float)(v.getPoint().getX().doubleValue())*s, (float)(v.getPoint().getY().doubleValue())*s, (float)(v.getPoint().getZ().doubleValue())*s);

		coordX = roundNumber(x2, prec);
		coordY = roundNumber(y2, prec);
		
		line = coordX+" "+coordY+" l";
		TC.println(line);
		
		TC.println("</path>");		
	}

	private void writeGeodesicArcOld(Point_3 p, Point_3 q) {
		float s = (float)meshRendering.scaleFactor;
		 
		int prec = 6;
		
		// p = (x1,y1,z1)
		float x1 = (float)(p.getX().doubleValue())*s;
		float y1 = (float)(p.getY().doubleValue())*s;
		float z1 = (float)(p.getZ().doubleValue())*s;
		
		// q = (x2,y2,z2)
		float x2 = (float)(q.getX().doubleValue())*s;
		float y2 = (float)(q.getY().doubleValue())*s;
		float z2 = (float)(q.getZ().doubleValue())*s;
		
		Point_3[] vertices = new Point_3[resolution+1];
		vertices[0] = SphericalLayout.linearInterpolation(p, q, 0.0);
		
		for (int i=0; i<resolution; i++) {
			double t = 1.0/resolution;
			vertices[i+1] = SphericalLayout.projectOnSphere(SphericalLayout.linearInterpolation(p, q, (i+1)*t));
		}
		vertices[resolution] = SphericalLayout.linearInterpolation(p, q, 1.0);
		
		for (int i=0; i<resolution; i++) {
			// screen coordinates of vertices[i]
			x1 = meshRendering.view.screenX((float)(vertices[i].getX().doubleValue())*s, (float)(vertices[i].getY().doubleValue())*s, (float)(vertices[i].getZ().doubleValue())*s);
			y1 = meshRendering.view.screenY((float)(vertices[i].getX().doubleValue())*s, (float)(vertices[i].getY().doubleValue())*s, (float)(vertices[i].getZ().doubleValue())*s);
			z1 = meshRendering.view.screenZ((float)(vertices[i].getX().doubleValue())*s, (float)(vertices[i].getY().doubleValue())*s, (float)(vertices[i].getZ().doubleValue())*s);
			// screen coordinates of vertices[i+1]
			x2 = meshRendering.view.screenX((float)(vertices[i+1].getX().doubleValue())*s, (float)(vertices[i+1].getY().doubleValue())*s, (float)(vertices[i+1].getZ().doubleValue())*s);
			y2 = meshRendering.view.screenY((float)(vertices[i+1].getX().doubleValue())*s, (float)(vertices[i+1].getY().doubleValue())*s, (float)(vertices[i+1].getZ().doubleValue())*s);
			z2 = meshRendering.view.screenZ((float)(vertices[i+1].getX().doubleValue())*s, (float)(vertices[i+1].getY().doubleValue())*s, (float)(vertices[i+1].getZ().doubleValue())*s);
			if (x1 < 0 || x2 <0 || y1 < 0 || y2 < 0 || z1 < 0 || z2 < 0) {
				System.err.println("Warning: wrong spherical coordinates");
				return;
			}
			if (z1 < threshold && z2 < threshold) {
				writeSegment(x1,y1,x2,y2,0,0,0);
			}
		}
	}

	
	private void updateResolution(Point_3 p, Point_3 q) {
		float s = (float)meshRendering.scaleFactor;
		// screen coordinates of p
		float x1 = meshRendering.view.screenX((float)(p.getX().doubleValue())*s, (float)(p.getY().doubleValue())*s, (float)(p.getZ().doubleValue())*s);
		float y1 = meshRendering.view.screenY((float)(p.getX().doubleValue())*s, (float)(p.getY().doubleValue())*s, (float)(p.getZ().doubleValue())*s);
		// screen coordinates of q
		float x2 = meshRendering.view.screenX((float)(q.getX().doubleValue())*s, (float)(q.getY().doubleValue())*s, (float)(q.getZ().doubleValue())*s);
		float y2 = meshRendering.view.screenY((float)(q.getX().doubleValue())*s, (float)(q.getY().doubleValue())*s, (float)(q.getZ().doubleValue())*s);
		float dist = (float)Math.sqrt((x1-x2)*(x1-x2) + (y1-y2)*(y1-y2));
	}
	
	/**
	 * Writes the part of the arc from p to q whose samples lie in front of the depth threshold, as
	 * a single Ipe curve.
	 */
	private void writeGeodesicArc(Point_3 p, Point_3 q) {
		// scaling factor for the rendering 
		float s = (float)meshRendering.scaleFactor;
		 
		// p = (x1,y1,z1): point P
		float x1 = (float)(p.getX().doubleValue())*s;
		float y1 = (float)(p.getY().doubleValue())*s;
		float z1 = (float)(p.getZ().doubleValue())*s;
		
		// q = (x2,y2,z2): point Q 
		float x2 = (float)(q.getX().doubleValue())*s;
		float y2 = (float)(q.getY().doubleValue())*s;
		float z2 = (float)(q.getZ().doubleValue())*s;
		
		Point_3[] vertices = new Point_3[resolution+1];
		vertices[0] = SphericalLayout.linearInterpolation(p, q, 0.0);

		for (int i=0; i<resolution; i++) {
			// With resolution 15, t = 1/15, so the inner samples fall at 1/15 .. 14/15 and are
			// pushed onto the sphere.
			double t = 1.0/resolution;
			// compute the spherical coordinates of the point between P and Q
			vertices[i+1] = SphericalLayout.projectOnSphere(SphericalLayout.linearInterpolation(p, q, (i+1)*t));
		}
		// The last slot is set to the interpolation at t = 1. Both ends therefore come from linear
		// interpolation and are not projected.
		vertices[resolution] = SphericalLayout.linearInterpolation(p, q, 1.0);

		LinkedList<Double> coordX = new LinkedList<Double>();
		LinkedList<Double> coordY = new LinkedList<Double>();
		
		for (int i=0; i<=resolution; i++) {
			// screen coordinates of vertices[i]
			x1 = meshRendering.view.screenX((float)(vertices[i].getX().doubleValue())*s, (float)(vertices[i].getY().doubleValue())*s, (float)(vertices[i].getZ().doubleValue())*s);
			y1 = meshRendering.view.screenY((float)(vertices[i].getX().doubleValue())*s, (float)(vertices[i].getY().doubleValue())*s, (float)(vertices[i].getZ().doubleValue())*s);
			z1 = meshRendering.view.screenZ((float)(vertices[i].getX().doubleValue())*s, (float)(vertices[i].getY().doubleValue())*s, (float)(vertices[i].getZ().doubleValue())*s);
			// check for errors
			if (x1 < 0 || y1 < 0 || z1 < 0) {
				System.err.println("Warning: wrong spherical coordinates");
				// Any negative screen coordinate abandons the whole arc, and nothing is written
				// for it.
				return;
			}
			// Samples at or past the threshold are dropped. The remaining ones are still joined
			// into one curve, even if hidden samples lay between them.
			if (z1 < threshold) {
				coordX.add((double) x1);
				coordY.add((double) y1);
			}
		}
		// build an array of (x,y) coordinates of the geodesic arc (u,v)
		double[] x = new double[coordX.size()]; 
		int count = 0;
		for (Double valueX: coordX) {
			x[count] = valueX;
			count++;
		}
		double[] y = new double[coordY.size()]; 
		count = 0;
		for (Double valueY: coordY) {
			y[count] = valueY;
			count++;
		}		
		updateResolution(p, q);
		writeCurve(x,y,0,0,0,scalingFactor);
	}

	/**
	 * Shifts by (xMin, yMin), halves and truncates. With the default bounds, x=602.272 becomes
	 * (602.272-402.272)/2 = 100.0. The stroke is always black.
	 */
	private void writeSegment(double x1, double y1, double x2, double y2, int r, int g, int b) {

		String color = "black"; // should be "black" by default

		String line = "<path layer=\"alpha\" stroke=\""+color+"\">";
		TC.println(line);
		
		x1 = roundNumber((x1-xMin)/2.0, prec); 
		y1 = roundNumber((y1-yMin)/2.0, prec);

		line = x1+" "+y1+" m";
		TC.println(line);
		
		x2 = roundNumber((x2-xMin)/2.0, prec);
		y2 = roundNumber((y2-yMin)/2.0, prec);
		
		line = x2+" "+y2+" l";
		TC.println(line);
		
		TC.println("</path>");		
	}

	/**
	 * Same mapping as the black variant, but the stroke is colors[c].
	 */
	private void writeSegment(double x1, double y1, double x2, double y2, int c) {

		String color = colors[c];
		String line = "<path layer=\"alpha\" stroke=\""+color+"\">";
		TC.println(line);
		
		x1 = roundNumber((x1-xMin)/2.0, prec);
		y1 = roundNumber((y1-yMin)/2.0, prec);

		line = x1+" "+y1+" m";
		TC.println(line);
		
		x2 = roundNumber((x2-xMin)/2.0, prec);
		y2 = roundNumber((y2-yMin)/2.0, prec);

		line = x2+" "+y2+" l";
		TC.println(line);
		
		TC.println("</path>");		
	}
	
	private void writePolyline(double[] x, double[] y, int r, int g, int b, double scale) {
		if (x ==null || y == null || x.length <= 1 || y.length <= 1)
			return;
		if (r == 0 && g ==0 && b == 0) {
			String color = "black";
			String line = "<path layer=\"alpha\" stroke=\""+color+"\">";
			TC.println(line);

			int prec = 4;
			double coordX = roundNumber((x[0]-xMin)*scale, prec);
			double coordY = roundNumber((y[0]-yMin)*scale, prec);

			line = coordX+" "+coordY+" m";
			TC.println(line);
			for (int i=1; i<x.length; i++) {
				coordX = roundNumber((x[i]-xMin)*scale, prec);
				coordY = roundNumber((y[i]-yMin)*scale, prec);
				
				line = coordX+" "+coordY+" l";
				TC.println(line);
			}
			TC.println("</path>");
		}
		else {
			System.err.println("Warning: arbitrary colors not supported");
			return;
		}
	}

	/**
	 * Write an array of (x,y) coordinates as a curve in the ipe file.
	 * 
	 * @param x
	 * @param y
	 * @param r
	 * @param g
	 * @param b
	 * @param scale 
	 */
	private void writeCurve(double[] x, double[] y, int r, int g, int b, double scale) {
		// A single point is accepted: the loop is skipped and that point is written both with m
		// and with c.
		if (x ==null || y == null || x.length == 0 || y.length == 0)
			return;
		if (r == 0 && g ==0 && b == 0) {
			String color = "black";
			String line = "<path layer=\"alpha\" stroke=\""+color+"\">";
			TC.println(line);
			
			int prec = 2;
			double coordX = roundNumber((x[0]-xMin)*scale, prec);
			double coordY = roundNumber((y[0]-yMin)*scale, prec);

			line = coordX+" "+coordY+" m";
			TC.println(line);
			
			// Points between the first and the last are written as bare control points of the
			// curve that c ends.
			for (int i=1; i<x.length-1; i++) {
				coordX = roundNumber((x[i]-xMin)*scale, prec);
				coordY = roundNumber((y[i]-yMin)*scale, prec);

				line = coordX+" "+coordY;
				TC.println(line);
			}
			coordX = roundNumber((x[x.length-1]-xMin)*scale, prec);
			// The last y is read at x.length-1, so y must be at least as long as x.
			coordY = roundNumber((y[x.length-1]-yMin)*scale, prec);

			line = coordX+" "+coordY+" c";
			TC.println(line);
			
			TC.println("</path>");
		}
		else {
			// Only black is handled; any other color prints a warning and writes no path.
			System.err.println("Warning: arbitrary colors not supported");
			return;
		}
	}
	
	private void writeVertex(Node u, float r, float g, float b) {
		// P = (x, y)
		double x = u.getPoint().getX().doubleValue();
		double y = u.getPoint().getY().doubleValue();
		
		String pos = x+" "+y;
		
		String color = round(r/255.0f,3)+" "+round(g/255.0f,3)+" "+round(b/255.0f,3);
		
		String line = "<use name=\"mark/disk(sx)\" pos=\""+pos+"\" size=\"large\" stroke=\""+color+"\"/>";
		TC.println(line);
	}
	
	private void writeStraightEdges(AdjacencyListGraph graph) {
		if (graph == null)
			return;
		for (Node u: graph.vertices) {
			for (Node v: u.neighbors) {
				if (v != null) {
					// Each undirected edge is written once, from its lower-index end; self-loops
					// are skipped.
					if (v.index > u.index)
						writeEdge(u,v,0,0,0);
				}
			}
		}
	}
	
	/**
	 * Write a list of edges in a file in Ipe.
	 * 
	 * @param edges a list of segments; one segment is an array of size 2
	 * @param filename the output path
	 */
	public void exportEdgesToFile(List<Point_2[]> edges, String filename) {
		// Returns before the file is opened, so a null list leaves no output file. No renderer is
		// used, so this works with the no-argument constructor.
		if (edges == null)
			return;
		
		System.out.print("Exporting 2D edge segments to file in Ipe format ("+filename+")...");
		
		TC.ecritureDansNouveauFichier(filename);
		writeHeader("ipe/sample.ipe");

		// write the edges
		double s = scalingFactor;
		for (Point_2[] segment: edges) {
			// Null segments are skipped; a non-null one needs at least two points.
			if (segment != null) {
				
				// first point
				double x1 = segment[0].getX().doubleValue();
				double y1 = segment[0].getY().doubleValue();
				
				// second point
				double x2 = segment[1].getX().doubleValue();
				double y2 = segment[1].getY().doubleValue();
				
				writeSegment(x1*s,y1*s,x2*s,y2*s,0,0,0);
			}
		}
		
		writeEnd();
		TC.ecritureSortieStandard();
		
		System.out.println("done");
	}
	
	/**
	 * Write a list of edges in a file in Ipe and give a color to each edge.
	 * 
	 * @param edges a list of segments; one segment is an array of size 2
	 * @param colors a list of integers with the colors
	 * @param filename the output path
	 */
	public void exportEdgesToFile(List<Point_2[]> edges, ArrayList<Integer> colors, String filename) {
		if (edges == null)
			return;
		
		System.out.print("Exporting 2D edge segments to file in Ipe format ("+filename+")...");
		
		TC.ecritureDansNouveauFichier(filename);
		writeHeader("ipe/sample.ipe");

		// write the edges
		double s = scalingFactor;
		int counter = 0;
		for (Point_2[] segment: edges) {
			if (segment != null) {
						
				// first point
				double x1 = segment[0].getX().doubleValue();
				double y1 = segment[0].getY().doubleValue();
						
				// second point
				double x2 = segment[1].getX().doubleValue();
				double y2 = segment[1].getY().doubleValue();
				
				// counter advances only for non-null segments, so colors needs one code per
				// non-null segment, each in 0..11.
				int c = colors.get(counter);
				
				writeSegment(x1*s,y1*s,x2*s,y2*s, c);
				++counter;
			}
		}
				
		writeEnd();
		TC.ecritureSortieStandard();

		System.out.println("done");
	}
	
	private void writeGeodesicEdges(AdjacencyListGraph graph) {
		if (graph == null)
			return;
		// iterate through the vertices
		for (Node u : graph.vertices) {
			// get the neighbors
			for (Node v: u.neighbors) {
				if (v != null) {
					// Each arc is written once, from its lower-index end.
					if (v.index > u.index) {
						// get the geodesic arc (u,v)
						Point_3 p = u.getPoint();
						Point_3 q = v.getPoint();
						writeGeodesicArc(p, q);
					}
				}
			}
		}
	}
	
	private void writeVertices(AdjacencyListGraph graph,  float[][] colors) {
		if (graph == null)
			return;
		// iterate through the vertices
		int i = 0;
		for (Node u : graph.vertices) {
			writeVertex(u, colors[i][0],colors[i][1],colors[i][2]);
			i++;
		}
	}

	/**
	 * Sample the spherical space to check for potential scaling factors.
	 */
	private float[] getSphericalFactor() {
		// Prints the screen bounding box of 20000 sphere points. The fixed seed gives the same
		// printout on every run with the same view.
		Random generator = new Random(1);
		int n = 20000;
		float[] result = new float[3];
		float xmin = Float.MAX_VALUE;
		float ymin = Float.MAX_VALUE;
		float zmin = Float.MAX_VALUE;
		float xmax = -Float.MAX_VALUE;
		float ymax = -Float.MAX_VALUE;
		float zmax = -Float.MAX_VALUE;
		float s = (float)meshRendering.scaleFactor; 

		double w1 = 0.5;
		double h1 = 0.5;
		double d1 = 0.5;
		
		for(int i=0; i < n; i++) {
			
			// Uniform in (-0.5, 0.5] on each axis before projection onto the sphere.
			double n1 = w1-2*w1*generator.nextDouble();
			double n2 = h1-2*h1*generator.nextDouble();
			double n3 = d1-2*d1*generator.nextDouble();
			Point_3 p = SphericalLayout.projectOnSphere(new Point_3(n1,n2,n3));
			
			float x = meshRendering.view.screenX((float)(p.getX().doubleValue())*s, (float)(p.getY().doubleValue())*s, (float)(p.getZ().doubleValue())*s);
			float y = meshRendering.view.screenY((float)(p.getX().doubleValue())*s, (float)(p.getY().doubleValue())*s, (float)(p.getZ().doubleValue())*s);
			float z = meshRendering.view.screenZ((float)(p.getX().doubleValue())*s, (float)(p.getY().doubleValue())*s, (float)(p.getZ().doubleValue())*s);
			xmin = Math.min(xmin, x);
			ymin = Math.min(ymin, y);
			zmin = Math.min(zmin, z);
			xmax = Math.max(xmax, x);
			ymax = Math.max(ymax, y);
			zmax = Math.max(zmax, z);
		}
		System.out.print("("+xmin+", "+ymin+", "+zmin+")");
		System.out.println(" - ("+xmax+", "+ymax+", "+zmax+")");
		result[0] = xmin;
		result[1] = ymin;
		result[2] = zmin;
		return result;
	}
	
	
	/***
	 * Write the header of a ipe file.
	 * 
	 * @param inputFile 
	 */
	public static void writeHeader(String inputFile) {
		TC.lectureDansFichier(inputFile);
		
		while(!TC.finEntree()) {
			String line = TC.lireLigne();
			// The template's closing tags are dropped so that writeEnd can append them after the
			// content. A line containing either tag is skipped as a whole.
			if(!line.contains("</page>") && !line.contains("</ipe>")) {
				TC.println(line);
			}
		}		
		// Restores standard input for later TC reads.
		TC.lectureEntreeStandard();
	}
	
	/**
	 * Write the end of a ipe file.
	 */
	private void writeEnd() {
		TC.println("</page>");
		TC.println("</ipe>");
	}

	/***
	 * Round a float number with a specific decimal value.
	 * 
	 * @param d
	 * @param decimalPlace
	 * @return
	 */
	private static BigDecimal round(float d, int decimalPlace) {
		// Going through Float.toString avoids the float's binary expansion. For example, 128/255 =
		// 0.50196 gives 0.502.
		BigDecimal bd = new BigDecimal(Float.toString(d));
		bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
		return bd;
	}
	
	/**
	 * Truncate a number x to a fixed precision prec.
	 * 
	 * @param x number to be truncated
	 * @param prec precision
	 */
	public static double roundNumber(double x, int prec) {
        double precision = Math.pow(10, prec); 
        // Truncates toward zero rather than rounding: 3.14159 with prec 2 gives 3.14, and -1.239
        // gives -1.23. The int cast saturates, so with prec 2 any x above 21474836.47 comes out as
        // 21474836.47.
        return (((int)(x*precision))/precision);
	}	
}
