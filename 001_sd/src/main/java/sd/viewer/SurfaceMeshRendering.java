/*
 * Draws either a polyhedral surface mesh or a graph layout into a Processing PApplet, and picks
 * the vertex nearest a mouse click. The mode sits in layoutRenderingType; show3DMesh,
 * showSphericalLayout and showEuclidean3DLayout set it and reset scaleFactor through
 * updateScaleFactor. The point, edge and triangle drawing methods multiply model coordinates by
 * scaleFactor times zoom, and selection projects points with that same product, so picking matches
 * the drawn positions. Per-element colors come from integer tags on vertices, halfedges and faces,
 * which index the static colors table.
 */
package sd.viewer;

import Jcg.geometry.Point_3;
import Jcg.polyhedron.Face;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import processing.core.PApplet;

import sd.layout.SphericalLayout;



public class SurfaceMeshRendering {

	public static final int render3DMesh = 0;
	public static final int renderSphericalLayout = 1;
	public static final int renderEuclidean3DLayout = 2;

	/**
	 * Holds one of the three render constants; draw uses it to choose between the mesh and the
	 * graph layout, and selection uses it to choose which structure to search.
	 */
	public int layoutRenderingType;


	// if true, the mesh vertices are not drawn
	public boolean pause = false;

	/**
	 * Multiplier from model coordinates to screen units; updateScaleFactor replaces it on every
	 * mode switch, which discards earlier zoom(factor) calls.
	 */
	double scaleFactor = 60;
	public double zoom = 1;

	// resolution for drawing geodesic arcs on sphere
	private int geodesicArcResolution = 100;

	// 0: wireframe 
	// 1: regular graphics
	private int renderType = 1;

	// 0: mesh on plane
	// 1: spherical layout
	private int layoutType = 0;

	/**
	 * Vertex sphere radius in model units; the constructor sets it only when a mesh is present,
	 * otherwise it keeps the default 0.
	 */
	public double sphereSize;

	/**
	 * Indexed by element tag. Entry 0 is null, so tag 0 falls back to each draw method's default
	 * color, and a tag outside 0 to 11 throws ArrayIndexOutOfBoundsException when drawn.
	 */
	public static Color[] colors;	

	public PApplet view;

	public static MeshRepresentation input;

	// selected vertex is highlighted
	public Vertex<Point_3> selectedVertex = null;
	public Node selectedNode = null;


	static {

		// 0 -> default color
		colors = new Color[12];
		colors[0] = null;
		colors[1] = Color.red;
		colors[2] = Color.blue;
		colors[3] = Color.black;
		colors[4] = Color.green;
		colors[5] = Color.orange;
		colors[6] = Color.cyan;
		colors[7] = Color.yellow;
		colors[8] = Color.magenta;
		colors[9] = new Color(240, 240, 240, 255);
		colors[10] = new Color(0, 128, 0, 255);
		colors[11] = new Color(100, 100, 100, 255);
	}

	public SurfaceMeshRendering(PApplet view, MeshRepresentation input) {

		this.view = view;
		// input is static, so this assignment replaces the representation seen by every instance.
		this.input = input;

		// compute sphere size from average edge length
		if (this.input.mesh != null) {
			double averageEdgeLength = 0;

			// Each undirected edge appears as two halfedges, so its length is added twice and the
			// sum is divided by the number of halfedges.
			for (Halfedge<Point_3> e : input.mesh.halfedges) {
				double dist = Math.sqrt(e.getVertex().getPoint().squareDistance(e.getOpposite().getVertex().getPoint()).doubleValue());

				averageEdgeLength += dist;
			}
			// Example: a triangle with sides 3, 4 and 5 has six halfedges summing to 24, so the
			// average is 4 and sphereSize becomes about 0.67. With zero halfedges the division
			// yields NaN.
			averageEdgeLength /= input.mesh.sizeOfHalfedges();

			// Vertex spheres are drawn with radius sphereSize times scaleFactor and zoom.
			sphereSize = averageEdgeLength / 6;

			input.mesh.isValid(false);

			scaleFactor = computeScaleFactor();

			// Every tag starts at 0, so each element draws in its default color until tagged.
			resetMeshColors(input.mesh);
		}
	}


	public void show3DMesh() {
		this.layoutRenderingType = render3DMesh;
		updateScaleFactor();
	}

	public void showSphericalLayout() {
		this.layoutRenderingType = renderSphericalLayout;
		updateScaleFactor();
	}

	public void showEuclidean3DLayout() {
		this.layoutRenderingType = renderEuclidean3DLayout;
		updateScaleFactor();
	}

	public void zoom(double factor) {
		// Compounds on the current value: zoom(2) twice quadruples scaleFactor. The separate zoom
		// field is left untouched.
		scaleFactor *= factor;
	}

	public static void resetMeshColors(Polyhedron_3 mesh) {
		for (Iterator vertexIterator=mesh.vertices.iterator(); vertexIterator.hasNext();) {
			Vertex<Point_3> v = (Vertex<Point_3>)vertexIterator.next();
			v.tag = 0;
		}

		for (Iterator facetIterator=mesh.facets.iterator(); facetIterator.hasNext();) {
			Face<Point_3> f = (Face<Point_3>)facetIterator.next();
			f.tag = 0;
		}		

		for (Iterator halfedgeIterator=mesh.halfedges.iterator(); halfedgeIterator.hasNext();) {
			Halfedge<Point_3> e = (Halfedge<Point_3>)halfedgeIterator.next();
			e.tag = 0;
		}
	}


	public void drawVertex(Vertex<Point_3> v) {
		
		if (v==null) return;
		
		// Tag 0 maps to null and gives light grey.
		if (colors[v.tag]==null) {
			drawVertex(v, Color.lightGray);
		} else
			drawVertex(v, colors[v.tag]);
	}


	public void drawVertex(Vertex<Point_3> v, Color c) {

		if (v==null || c==null) return;
		
		Point_3 p = v.getPoint();

		// Scales by scaleFactor and zoom, like drawEdge and drawTriangle.
		float s = (float)scaleFactor * (float)zoom;
		float x1 = (float)p.getX().doubleValue() * s;
		float y1 = (float)p.getY().doubleValue() * s;
		float z1 = (float)p.getZ().doubleValue() * s;

		view.fill(c.getRed(), c.getGreen(), c.getBlue());

		// Translating back afterwards restores the matrix, so later shapes are not shifted.
		view.translate(x1, y1, z1);
		view.sphere((float) (sphereSize * s));
		view.translate(-x1, -y1, -z1);
	}


	public void drawEdge(Halfedge<Point_3> e, Color c) {

		if (e==null || c==null) return;
		
		Point_3 p = e.getVertex().getPoint();
		Point_3 q = e.getOpposite().getVertex().getPoint();

		float s = (float)scaleFactor * (float)zoom;
		float x1 = (float)p.getX().doubleValue() * s;
		float y1 = (float)p.getY().doubleValue() * s;
		float z1 = (float)p.getZ().doubleValue() * s;

		float x2 = (float)q.getX().doubleValue() * s;
		float y2 = (float)q.getY().doubleValue() * s;
		float z2 = (float)q.getZ().doubleValue() * s;

		view.stroke(c.getRed(), c.getGreen(), c.getBlue());
		view.line(x1, y1, z1, x2, y2, z2);
	}


	public void drawEdge(Halfedge<Point_3> e) {

		if (e==null) return;
		
		if (colors[e.tag]==null) {
			drawEdge(e, Color.lightGray);
		} else
			drawEdge(e, colors[e.tag]);
	}



	/**
	 * Emits only vertex calls, so it must run between view.beginShape(TRIANGLES) and endShape, as
	 * draw does for faces.
	 */
	public void drawTriangle(Point_3 p, Point_3 q, Point_3 r) {

		float s = (float)scaleFactor * (float)zoom;

		view.vertex((float) (p.getX().doubleValue() * s), (float) (p.getY().doubleValue() * s), (float) (p.getZ().doubleValue() * s));
		view.vertex((float) (q.getX().doubleValue() * s), (float) (q.getY().doubleValue() * s), (float) (q.getZ().doubleValue() * s));
		view.vertex((float) (r.getX().doubleValue() * s), (float) (r.getY().doubleValue() * s), (float) (r.getZ().doubleValue() * s));
	}


	public void drawFace(Face<Point_3> f) {

		if (f==null) return;
		
		if (colors[f.tag]==null) {
			// Untagged faces use the near-white colors[9], not the light grey used for vertices
			// and edges.
			drawFace(f, colors[9]);
		} else {
			drawFace(f, colors[f.tag]);
		}
	}


	public void drawFace(Face<Point_3> f, Color c) {

		Halfedge<Point_3> h = f.getEdge();
		Halfedge<Point_3> pEdge = h.getNext();

		// u is the tail of h and is the fixed corner of the fan.
		Point_3 u = h.getOpposite().getVertex().getPoint();

		view.noStroke();

		view.fill(c.getRed(), c.getGreen(), c.getBlue());

		// fan triangulation of the face around u
		while (pEdge.getVertex() != h.getOpposite().getVertex()) {

			Point_3 v = pEdge.getOpposite().getVertex().getPoint();
			Point_3 w = pEdge.getVertex().getPoint();

			drawTriangle(u, v, w);

			pEdge = pEdge.getNext();
		}
	}



	public void colorVertices(List<Vertex> coloredVertices, int colorTag) {

		if (coloredVertices == null) return;

		for (Vertex<Point_3> v : coloredVertices) {
			v.tag = colorTag;

		}
	}

	public void colorVertices(List<Vertex<Point_3>> coloredVertices, boolean[] marked, int colorTag) {

		if (coloredVertices == null) return;

		for (Vertex<Point_3> v : coloredVertices) {
			// marked is indexed by v.index, so it needs an entry for the largest index in the
			// list. Unmarked vertices keep their current tag.
			if (marked[v.index])
				v.tag = colorTag;
		}
	}
	
	public void colorVertex(Vertex vertex, int colorTag) {
		if (vertex == null) return;
		vertex.tag = colorTag;
	}


	public void colorEdges(List<Halfedge> coloredEdges, int colorTag) {
		if (coloredEdges == null) return;

		for (Halfedge e : coloredEdges) {
			e.tag = colorTag;
			// Both halves get the tag because draw walks every halfedge, so the edge shows the
			// color in either direction.
			e.getOpposite().tag = colorTag;
		}
	}

	
	/**
	 * Samples size+1 points from p to q. Interior samples at t = k/size are projected onto the
	 * sphere; the endpoints stay as given. With size 100 this draws 100 segments.
	 */
	private void drawGeodesic(Point_3 p, Point_3 q, int size) {

		Point_3[] vertices = new Point_3[size + 1];

		// geodesic from p to q
		vertices[0] = SphericalLayout.linearInterpolation(p, q, 0);
		for (int i=0; i<size; i++) {
			double t = 1.0 / size;
			// With size 100, t is 0.01, and each chord point is pushed out onto the sphere.
			vertices[i+1] = SphericalLayout.projectOnSphere(SphericalLayout.linearInterpolation(p, q, (i+1) * t));
		}
		// Overwrites the last projected sample so the arc ends exactly at the unprojected q.
		vertices[size] = SphericalLayout.linearInterpolation(p, q, 1);

		view.strokeWeight(2);

		float s = (float)scaleFactor;
		// all scaled by scaleFactor

		for (int i=0; i<size; i++) {

			float x1 = (float)vertices[i].getX().doubleValue() * s;
			float y1 = (float)vertices[i].getY().doubleValue() * s;
			float z1 = (float)vertices[i].getZ().doubleValue() * s;

			drawSegment(vertices[i], vertices[i+1]);
		}
	}



	public void drawVertex(Point_3 p) {

		float s = (float)scaleFactor * (float)zoom;

		float x1 = (float)p.getX().doubleValue() * s;
		float y1 = (float)p.getY().doubleValue() * s;
		float z1 = (float)p.getZ().doubleValue() * s;

		view.fill(250f, 0f, 0f);

		view.strokeWeight(1);
		view.translate(x1, y1, z1);				
		// The marker radius is s/40, tied to the current scale rather than sphereSize: with
		// scaleFactor 300 and zoom 1 it is 7.5.
		view.sphere(s / 40);						
		view.translate(-x1, -y1, -z1);
	}


	public void drawSegment(Point_3 p, Point_3 q) {

		float s = (float)scaleFactor * (float)zoom;

		float x1 = (float) p.getX().doubleValue() * s;
		float y1 = (float) p.getY().doubleValue() * s;
		float z1 = (float) p.getZ().doubleValue() * s;
		float x2 = (float) q.getX().doubleValue() * s;
		float y2 = (float) q.getY().doubleValue() * s;
		float z2 = (float) q.getZ().doubleValue() * s;

		view.line(x1, y1, z1, x2, y2, z2);
	}


	public void colorFaces(List<Face> coloredFaces, int colorTag) {

		if (coloredFaces == null) return;
		for (Face f : coloredFaces) {
			f.tag = colorTag;
		}
	}


	public void draw(int type) {

		if (layoutRenderingType==renderSphericalLayout || layoutRenderingType==renderEuclidean3DLayout) {

			view.strokeWeight(1);
			view.stroke(20);

			if (input==null || input.graph==null) return;

			for (Node u : input.graph.vertices) {

				Point_3 p = u.getPoint();

				for (Node v : u.neighbors) {


					// Skipping neighbors whose index is not above u's draws each pair once when it
					// appears in both neighbor lists.
					if (v==null || v.index<=u.index) continue;

					// topological edge
					Point_3 q = v.getPoint();

					// drawing the layout
					if (layoutRenderingType==renderEuclidean3DLayout)
						drawSegment(p, q);
					else
						drawGeodesic(p, q, geodesicArcResolution);

				}
			}


			// renderType is initialised to 1, so these dots appear only if it is 0.
			if (renderType == 0) {

				view.noStroke();
				view.fill(0f, 0f, 250f);				

				for (Node v : input.graph.vertices) {
					drawVertex(v.getPoint());
				}
			}

			if (layoutRenderingType == renderSphericalLayout) {

				// Radius 1 is scaled by scaleFactor and zoom, the same factor drawSegment applies
				// to the arc points.
				float r = 1;

				view.fill(0f, 204f, 204f, 255f);

				view.noStroke();
				view.sphere((float) (r * scaleFactor * zoom));

				// In layout modes the selected node is marked only for the spherical layout.
				if (selectedNode != null) {
					Point_3 p = selectedNode.getPoint();
					drawVertex(p);

				}
			}

			// Returning here keeps layout modes away from the mesh drawing below, which reads
			// input.mesh.
			return;
		}

		// All faces go into one TRIANGLES shape; drawFace only sets the fill and emits vertices.
		view.beginShape(view.TRIANGLES);    
		for (Face<Point_3> f : input.mesh.facets) {
			drawFace(f);
		}	
		view.endShape();
		
		view.strokeWeight(2);

		// type 0 draws edges without vertex spheres, type 1 draws vertex spheres without edges,
		// and any other value draws both. Faces are drawn in every case.
		if (type != 1) {		
			view.stroke(20);

			// Iterating halfedges draws each edge twice, once per direction.
			for (Halfedge<Point_3> e : input.mesh.halfedges) {
				drawEdge(e);
			}
		}

		if (type != 0) {		
			// draw vertices
			view.noStroke();

			if (!pause) {
				for (Vertex<Point_3> v : input.mesh.vertices) {
					drawVertex(v);
				}
			}
		}
		// selected vertex
		view.strokeWeight(2);

		if (selectedVertex != null) {
			Point_3 p = selectedVertex.getPoint();

			drawVertex(p);
		}

	}


	/**
	 * Rounds a number down to a given precision.
	 * 
	 * @param x
	 * @param precision
	 *          scaling factor, e.g. 100 for two places after the decimal point. 
	 */
	private static double round(double x, int precision) {
		// The int cast truncates toward zero: round(3.14159, 100) is 314 / 100.0 = 3.14.
		return (int)(x * precision) / (double)precision;        
	}



	private double computeScaleFactor() {

		// With no mesh or no vertices the scale is 1.
		if (input.mesh == null || input.mesh.vertices.size() < 1) return 1;

		double maxDistance = 0;

		// origin of 3D space
		Point_3 origin = new Point_3(Double.valueOf(0.0), Double.valueOf(0.0), Double.valueOf(0.0));

		for (Vertex<Point_3> v : input.mesh.vertices) {
			double distance = Math.sqrt(v.getPoint().squareDistance(origin).doubleValue());

			maxDistance = Math.max(maxDistance, distance);
		}
		// A farthest vertex at distance sqrt(3), such as a corner of the unit cube, gives 150; a
		// mesh twice as far out gives 75. If every vertex is at the origin, maxDistance is 0 and
		// the result is Infinity.
		return Math.sqrt(3) / maxDistance * 150;
	}


	/** 
	 * To be executed each time the rendered mesh changes.
	 * Scales the rendering so that it fits in the screen.
	 */
	public void updateScaleFactor() {
		// Layouts use a fixed 300, so the unit sphere drawn for the spherical layout has radius
		// 300 times zoom.
		if (layoutRenderingType == renderSphericalLayout || layoutRenderingType == renderEuclidean3DLayout)
			scaleFactor = 300;
		else
			scaleFactor = computeScaleFactor();
	}


	/** 
	 * Returns the projection of a given point on the 2D screen.
	 */
	public float[] getPointOn2DScreen(Point_3 p) {

		double x = p.getX().doubleValue();
		double y = p.getY().doubleValue();
		double z = p.getZ().doubleValue();

		float[] q = new float[2];
		// Projects p as given under the current matrix, without scaleFactor or zoom; to get the
		// drawn position a caller must scale first, as the selection methods do.
		q[0] = view.screenX((float) x, (float) y, (float) z);
		q[1] = view.screenY((float) x, (float) y, (float) z);
		return q;

	}


	private Node selectNodeOnScreen(AdjacencyListGraph g, float mouseX, float mouseY) {
		Node result = null;

		float s = (float)scaleFactor * (float)zoom;

		// Only points within 10 pixels of the mouse qualify. The strict comparison keeps the first
		// of several equally close points, and the result is null when none is close enough.
		double minDist = 10;

		for (Node u : g.vertices) {

			Point_3 p = u.getPoint();

			double x = p.getX().doubleValue() * s;
			double y = p.getY().doubleValue() * s;
			double z = p.getZ().doubleValue() * s;

			float[] q = new float[2];
			// screenX and screenY use the current transformation matrix, so the result matches the
			// picture only when called under the transforms used for the last draw.
			q[0] = view.screenX((float) x, (float) y, (float) z);
			q[1] = view.screenY((float) x, (float) y, (float) z);

			double dist = Math.sqrt((q[0] - mouseX) * (q[0] - mouseX) + (q[1] - mouseY) * (q[1] - mouseY));
			if (dist < minDist) {
				minDist = dist;
				result = u;
			}
		}

		if (result != null) {
			double x = result.getPoint().getX().doubleValue() * s;
			double y = result.getPoint().getY().doubleValue() * s;
			double z = result.getPoint().getZ().doubleValue() * s;

			float[] q = new float[3];
			q[0] = view.screenX((float) x, (float) y, (float) z);
			q[1] = view.screenY((float) x, (float) y, (float) z);
			q[2] = view.screenZ((float) x, (float) y, (float) z);

			System.out.println("Selected vertex on mesh: v" + result.index + " - (" + q[0] + ", " + q[1] + ", " + q[2] + ")");
		} else
			System.out.println("Selected vertex on graph: none");

		return result;

	}


	private Vertex<Point_3> selectVertexOnScreen(Polyhedron_3<Point_3> mesh, float mouseX, float mouseY) {
		Vertex<Point_3> result = null;

		float s = (float)scaleFactor * (float)zoom;

		// Same 10-pixel nearest search as for graph nodes, run over the mesh vertices.
		double minDist = 10;

		for (Vertex<Point_3> u : mesh.vertices) {

			Point_3 p = u.getPoint();

			double x = p.getX().doubleValue() * s;
			double y = p.getY().doubleValue() * s;
			double z = p.getZ().doubleValue() * s;

			float[] q = new float[2];
			q[0] = view.screenX((float) x, (float) y, (float) z);
			q[1] = view.screenY((float) x, (float) y, (float) z);

			double dist = Math.sqrt((q[0] - mouseX) * (q[0] - mouseX) + (q[1] - mouseY) * (q[1] - mouseY));
			if (dist < minDist) {
				minDist = dist;
				result = u;
			}
		}

		if (result != null) {
			double x = result.getPoint().getX().doubleValue() * s;
			double y = result.getPoint().getY().doubleValue() * s;
			double z = result.getPoint().getZ().doubleValue() * s;

			float[] q = new float[3];
			q[0] = view.screenX((float) x, (float) y, (float) z);
			q[1] = view.screenY((float) x, (float) y, (float) z);
			q[2] = view.screenZ((float) x, (float) y, (float) z);

			// A boundary halfedge has no face.
			Face<Point_3> f = result.getHalfedge().getFace();
			System.out.println("Selected vertex on mesh: v" + result.index + " - (" + q[0] + ", " + q[1] + ", " + q[2] + ")"+ (f == null ? "" : ", f"+f.index));
		} else
			System.out.println("Selected vertex on mesh: none");

		return result;

	}


	/**
	 * Updates the public members of this class "selectedVertex" and "selectedNode".
	 * @param mouseX
	 * @param mouseY
	 */
	public void selectVertexOnScreen(float mouseX, float mouseY) {

		// At most one of the two selections is non-null afterwards. The other is cleared so draw
		// never marks a stale selection.
		if (layoutRenderingType==render3DMesh) {
			this.selectedVertex = selectVertexOnScreen(input.mesh, mouseX, mouseY);
			this.selectedNode = null;
		} else {
			this.selectedVertex = null;
			this.selectedNode  = selectNodeOnScreen(input.graph, mouseX, mouseY);
		}
	}


	public void drawLabel(Point_3 p, String label) {

		float[] q = getPointOn2DScreen(p);
		float i = q[0];
		float j = q[1];
		view.stroke(200f, 200f, 200f);
		view.fill(200f, 200f, 200f);
		// A light grey 150 by 85 box is anchored at its top-left on the projected point, with the
		// text inset 5 and 14 pixels.
		view.rect(i, j, 150, 85);
		view.fill(0);
		view.text(label, i + 5, j + 14);
	}


}
