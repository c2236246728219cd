package sd.layout2D;

import Jcg.geometry.Point_2;

import java.util.Random;

import jdg.graph.AdjacencyListGraph;

/**
 * Implements 2D Tutte layout, known as a "barycentric layout". 
 */
public abstract class TutteLayout2D {

	/**
	 * Graph on which to find a layout.
	 */
	public AdjacencyListGraph g;

	/**
	 * 2D Points to fill by the layout.
	 * The 2D Points of the boundary vertices are not modified and are used as constant
	 * in the algorithm.
	 */
	public Point_2[] points;

	/**
	 * Set to true for inner vertices
	 * @require g.vertices.size() == isInside.length
	 */
	public boolean[] isInside;

	/**
	 * Set to true for vertices on the boundary
	 * @require g.vertices.size() == isOnBoundary.length
	 */
	public boolean[] isOnBoundary;
	
	/**
	 * Number of inner vertices for which find a layout
	 */
	public int nInnerVertices = 0;

	/**
	 * Number of vertices on the boundary
	 */
	public int nBoundaryVertices = 0;
	
	/**
	 * Seed of the random generator for layouts.
	 */
	public static int seed = 10;

	/**
	 * Generator instance for random layouts
	 */
	static Random generator = new Random(seed);

	/**
	 * Constructs a 2D Tutte layout.
	 * @param g
	 * @param points passed not copied
	 * @require points != null : "Vertex locations not defined"
	 * @param isOnBoundary passed not copied
	 * @require isOnBoundary.length == g.sizeVertices()
	 * @param isInside passed not copied
	 * @require isInside.length == g.sizeVertices()
	 */
	public TutteLayout2D(AdjacencyListGraph g, Point_2[] points, boolean[] isOnBoundary, boolean[] isInside) {

		this.g = g;
		this.points = points;
		this.isOnBoundary = isOnBoundary;
		this.isInside = isInside;
		// Every loop below assumes isInside and isOnBoundary have at least this many entries.
		int n = this.g.sizeVertices();
		
		// check points are initialized
		if (this.points == null) {
			throw new Error("Vertex locations not defined");
		}

		// make sure that boundary and inside vertices are initialized 
		for (int i = 0; i < points.length; i++) {
			if(points[i] == null && isOnBoundary[i])
				throw new Error("Boundary vertex location not defined for vertex v" + i);		
			if(points[i] == null && isInside[i])
				throw new Error("Inner vertex location not defined for vertex v" + i);
		}
		
		// retrieve the number of inner vertices
		for (int i = 0; i < n; i++) {
			// Counted once here; later changes to the shared arrays do not update these counts.
			if (isInside[i] ) {
				this.nInnerVertices++;
			}
		}

		// retrieve number of vertices on the boundary
		for (int i = 0; i < n; i++) {
			if (isOnBoundary[i]) {
				this.nBoundaryVertices++;
			}
		}

	}

	/**
	 * Computes the layout using a given number of iterations. 
	 * The x and y-coordinates of vertices are computed 
	 * independently. We have 
	 * x_i = (sum_(i,j)_E x_j) / deg i , for each inner vertex i 
	 * y_i = (sum_(i,j)_E y_j) / deg i , for each inner vertex i
	 */
	public abstract void computeLayout(int max_iterations);

	
	/**
	 * Implements an iterative method to find a solution to the Tutte layout problem. 
	 * The termination criterion, or tolerance, is defined as follows: 
	 * max{max_i(deltaX,deltaY)} < tolerance
	 * where deltaX is the difference between the previous x-coordiante and the new one
	 * @param tolerance stop the algorithm when max{max_i(deltaX,deltaY)} < tolerance
	 */
	public abstract void computeLayout(double tolerance);
	
	
	/**
	 * Define a set of vertices where they form a n side regular (convex) polygon in counterclockwise order.
	 * @return vertices[i] contains the Cartesian coordinates for vertex i
	 */
	public static Point_2[] regularPolygonVertices(int n, double r) {
		Point_2[] vertices = new Point_2[n];
		for (int i = 0; i < n; i++) {
			// coordinate in circle
			double x =  r*Math.cos(2.0 * Math.PI / n * i);
			double y =  r*Math.sin(2.0 * Math.PI / n * i);
			vertices[i] = new Point_2(x,y);
		}
		return vertices;
	}
	
}
