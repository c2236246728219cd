package sd.viewer;

import Jcg.geometry.Point_2;
import Jcg.geometry.Point_3;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;
import Jcg.viewer.old.Fenetre;

import java.util.LinkedList;
import java.util.List;

import jdg.graph.AdjacencyListGraph;

/**
 * Static helpers that turn a mesh-based layout into plane segments, either drawn in a Fenetre
 * window or returned as a list. Every loop walks outgoing halfedges, so one edge can yield a
 * segment for each direction.
 */
public class Viewer2D {

	/**
	 * Draw a graph layout (embedded on a plane).
	 * @param isOnBoundary boundary vertex property (not used)
	 * @param isInnerEdge edge property (independent): 1 = inner edge; 0 = outer edge (with two outer end-vertices)
	 * @param coord2D coordinates in the plane (index: vertices)
	 * @param graph the graph
	 * @param mesh the same graph but from the triangular mesh structure
	 */
	public static void draw2D(boolean[] isOnBoundary, boolean[] isInnerEdge, Point_2[] coord2D, AdjacencyListGraph graph, Polyhedron_3<Point_3> mesh) {

		System.out.println("Visualizing a graph layout in the plane");

		// With no coordinates, only a warning is printed and no window is opened.
		if (coord2D == null) {
			System.out.println("Warning: 2D coordinated not defined");
			return ;
		}

		// Number of vertices
		int n = graph.sizeVertices();
		
		// Window GUI
		Fenetre f = new Fenetre();

		// List of already processed vertices
		LinkedList<Vertex> processed = new LinkedList<Vertex>();


		// For each vertex
		for(Vertex u: mesh.vertices) {

			// For each neighboring vertices
			for(Halfedge e: (List<Halfedge>) u.getOutgoingHalfedges()) {

				// Neighboring vertex
				if(e == null) continue;
				// The endpoints are the vertex of e and the vertex of its opposite halfedge; their
				// indices select entries of the coordinate arrays.
				int index1 = e.getVertex().index;
				int index2 = e.getOpposite().getVertex().index;
				// Mesh vertices with index n or above have no entry in the graph-sized arrays and
				// are skipped; negative indices are not checked.
				if(index1 >= n || index2 >= n) continue;

				// Positions
				Point_2 p = coord2D[index1];
				Point_2 q = coord2D[index2];

				// Edge must be drawn (no edge with two outer-vertices)
				if(!isInnerEdge[e.index]) continue;

				// Draw the edge
				Point_2[] segment = {p, q};
				f.addSegment(segment[0], segment[1]);

			}
		}
		
	}

	/**
	 * 
	 * @param isOnBoundary boundary vertex property (not used)
	 * @param isInnerEdge edge property: true = inner edge
	 * @param coord2D coordinates in the plane (index: vertices)
	 * @param graph the graph
	 * @param mesh the same graph but from the triangular mesh structure
	 * @return the list of edge segments with coordinates in the plane (representing the input graph layout)
	 */
	public static List<Point_2[]> exportEdgeList(boolean[] isOnBoundary, boolean[] isInnerEdge, Point_2[] coord2D, AdjacencyListGraph graph, Polyhedron_3<Point_3> mesh) {

		System.out.println("Exporting the list of edge segments (with geometric coordinates)");

		if (coord2D == null) {
			System.out.println("Warning: 2D coordinated not defined");
			// A null result, not an empty list, signals missing coordinates, so callers must test
			// for it.
			return null;
		}

		// Number of vertices
		int n = graph.sizeVertices();

		// List of edge segments
		List<Point_2[]> segments = new LinkedList<Point_2[]>();

		// For each vertex
		for(Vertex u: mesh.vertices) {

			// For each neighboring vertices
			for(Halfedge e: (List<Halfedge>) u.getOutgoingHalfedges()) {

				// Source & target vertices
				if(e == null) continue;
				int index1 = e.getVertex().index;
				int index2 = e.getOpposite().getVertex().index;
				if(index1 >= n || index2 >= n) continue;

				// Positions
				Point_2 p = coord2D[index1];
				Point_2 q = coord2D[index2];

				// Edge must be drawn (no edge with two outer-vertices)
				if(!isInnerEdge[e.index]) continue;

				// Create the edge segment
				Point_2[] segment = {p, q};
				// The segment holds the same Point_2 objects as coord2D, so later changes to those
				// points show up in the returned list.
				segments.add(segment);

			}
		}
		
		// Done
		return segments;
	}

	/**
	 * Draw a rectangular layout on a visualization grid.
	 * @param x the coordinate x of each vertex (index = id vertex)
	 * @param y the coordinate y of each vertex (index = id vertex)
	 * @param graph the graph
	 * @param mesh the same graph but from the triangular mesh structure
	 */
	public static void draw2D(double[] x, double[] y, AdjacencyListGraph graph, Polyhedron_3<Point_3> mesh) {
		
		System.out.println("Visualizing a rectangular layout in the plane");
		
		// Both arrays are required; if either is null, a warning is printed and no window is
		// opened.
		if (x == null || y == null) {
			System.out.println("Warning: 2D coordinated not defined");
			return ;
		}

		// Number of vertices
		int n = graph.sizeVertices();
		
		// Window GUI
		Fenetre f = new Fenetre();

		// List of already processed vertices
		LinkedList<Vertex> processed = new LinkedList<Vertex>();


		// For each vertex
		for(Vertex u: mesh.vertices) {

			// For each neighboring vertices
			for(Halfedge e: (List<Halfedge>) u.getOutgoingHalfedges()) {

				// Neighboring vertex
				if(e == null) continue;
				int index1 = e.getVertex().index;
				int index2 = e.getOpposite().getVertex().index;
				if(index1 >= n || index2 >= n) continue;

				// Positions
				Point_2 p = new Point_2(x[index1], y[index1]);
				Point_2 q = new Point_2(x[index2], y[index2]);

				// Edge is drawn only for non-negative coordinates
				if(!(x[index1] >= 0 && y[index1] >= 0 && x[index2] >= 0 && y[index2] >= 0)) continue;

				// Draw the edge
				Point_2[] segment = {p, q};
				f.addSegment(segment[0], segment[1]);

			}
		}
		
	}

	/**
	 * Walks only vertices[0..k-1], so k must not exceed vertices.length and those entries must be
	 * non-null. A null title opens an untitled window.
	 */
	public static void draw2D(boolean[] isInnerVertex, int[] x, int[] y, Vertex[] vertices, int k, AdjacencyListGraph graph, String title) {
		
		System.out.println("Visualizing a graph layout in the plane");

		// Number of vertices
		int n = graph.sizeVertices();
		
		// Window GUI
		Fenetre f;
		if(title != null)
			f = new Fenetre(title);
		else
			f = new Fenetre();

		// List of already processed vertices
		LinkedList<Vertex> processed = new LinkedList<Vertex>();
		

		// For each of the first k vertices
		for(int i=0; i<k; i++) {
			Vertex u = vertices[i];

			// For each neighboring vertices
			for(Halfedge e: (List<Halfedge>) u.getOutgoingHalfedges()) {

				// Neighboring vertex
				if(e == null) continue;
				int index1 = e.getVertex().index;
				int index2 = e.getOpposite().getVertex().index;
				if(index1 >= n || index2 >= n) continue;
				// Both endpoints must be inner; an edge touching any outer vertex is dropped.
				// isInnerVertex, x and y need at least n entries.
				if(!isInnerVertex[index1] || !isInnerVertex[index2]) continue;

				// Positions
				Point_2 p = new Point_2(x[index1], y[index1]);
				Point_2 q = new Point_2(x[index2], y[index2]);

				// Draw the edge
				Point_2[] segment = {p, q};
				f.addSegment(segment[0], segment[1]);

			}
		}
		
	}

	/**
	 * Same edge selection as the int-coordinate draw2D, but segments are collected instead of
	 * drawn. Always returns a list, which is empty when k is 0.
	 */
	public static List<Point_2[]> exportEdgeList(boolean[] isInnerVertex, int[] x, int[] y, Vertex[] vertices, int k, AdjacencyListGraph graph, String title) {

		System.out.println("Visualizing a graph layout in the plane");

		// Number of vertices
		int n = graph.sizeVertices();

		// List of edge segments
		List<Point_2[]> segments = new LinkedList<Point_2[]>();

		// For each of the first k vertices
		for(int i=0; i<k; i++) {
			Vertex u = vertices[i];

			// For each neighboring vertices
			for(Halfedge e: (List<Halfedge>) u.getOutgoingHalfedges()) {

				// Neighboring vertex
				if(e == null) continue;
				int index1 = e.getVertex().index;
				int index2 = e.getOpposite().getVertex().index;
				if(index1 >= n || index2 >= n) continue;
				if(!isInnerVertex[index1] || !isInnerVertex[index2]) continue;

				// Positions
				Point_2 p = new Point_2(x[index1], y[index1]);
				Point_2 q = new Point_2(x[index2], y[index2]);

				// Create the edge segment
				Point_2[] segment = {p, q};
				segments.add(segment);

			}
		}

		// Done
		return segments;
	}

}
