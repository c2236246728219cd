package sd.layout2D;

import Jcg.geometry.Point_2;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

/**
 * Jacobi-style barycentric iteration: every pass averages the positions left by the previous pass,
 * and only inner vertices move.
 */
public class IterativeTutteLayout2D extends TutteLayout2D {
	
	/**
	 * x-difference to compute a stopping tolerance in an iterative method.
	 */
	double[] deltaX;
	
	/**
	 * y-difference to compute a stopping tolerance in an iterative method.
	 */
	double[] deltaY;
	
	/**
	 * Constructs an iterative Tutte layout 2D.
	 * @param g
	 * @param points the layout to modify
	 * @param isOnBoundary passed not copied
	 * @param isInside passed not copied
	 */
	public IterativeTutteLayout2D(AdjacencyListGraph g, Point_2[] points,  boolean[] isOnBoundary, boolean[] isInside) {
		super(g, points, isOnBoundary, isInside);
		int n = this.g.sizeVertices();
		// Sized by the graph's vertex count; entries for vertices that are not inside stay 0 for
		// the whole run.
		this.deltaX = new double[n];
		this.deltaY = new double[n];
	}
	/**
	 * Compute layout positions by approximation until the number of iterations
	 * is reached.
	 */
	@Override
	public void computeLayout(int max_iterations) {
		
		System.out.print("Computing Tutte layout 2D...");
		long startTime = System.nanoTime();
		
		// A non-positive max_iterations leaves the points unchanged.
		for (int i=0; i<max_iterations; i++) {
			
			computeOneIteration();
			
		}
		
		long endTime = System.nanoTime();
		double duration = (endTime - startTime) / 1.0e9;
		System.out.println("done (" + duration + " seconds)");
		
	}
	/**
	 * Compute layout positions by approximation until max{max_i(delta_x_i,delta_y_i)} < tolerance.
	 */
	@Override
	public void computeLayout(double tolerance) {
		
		throw new Error("To be completed");
		
	}
	/**
	 * Do one Tutte layout 2D iteration.
	 */
	public void computeOneIteration() {
		
		// we compute x and y-coordinates separately
		int n = this.g.sizeVertices();
		// Barycenters are collected before any point moves, so every vertex is averaged from the
		// same previous positions; moving inside this loop would make the result depend on vertex
		// order.
		double[] barX = new double[n];
		double[] barY = new double[n];
		
		// for each vertex u in the interior 
		for (Node u : this.g.vertices) {
			int i = u.index;
			if (isInside[i]) {
				
				int degree = this.g.degree(u);
				// compute the barycenter of u
				for (Node v : u.neighborsList()) {
					int j = v.index;
					barX[i] += this.points[j].getX().doubleValue();
					barY[i] += this.points[j].getY().doubleValue();
				}
				// An inner vertex with no neighbours gives 0/0 here, so its coordinates become
				// NaN.
				barX[i] /= degree;
				barY[i] /= degree;
			}
		}
		
		
		// move each inner vertex to the barycenter
		for (Node u : this.g.vertices) {
			int i = u.index;
			if (isInside[i]) {
				// Signed difference old minus new, taken before the point is overwritten.
				deltaX[i] = this.points[i].x - barX[i];
				deltaY[i] = this.points[i].y - barY[i];
				this.points[i].setX(barX[i]);
				this.points[i].setY(barY[i]);
			}
		}
		
		
	}
	
	
	
}
