package sd.layout;

import Jcg.geometry.Point_3;

import java.util.Random;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

/**
 * A layout of a graph in 3D space, inside a box of size w x h x d: the positions are stored in the
 * nodes of g.
 */
public abstract class Layout3D {

	/** the graph to be drawn (its nodes store the layout) */
	public AdjacencyListGraph g;
	/** size of the layout box */
	public double w, h, d;

	public Random generator = new Random(0);

	/** random generator of setRandomPoints3D */
	static Random randomPoints = new Random(2);

	public abstract void computeOneIteration();

	/**
	 * Performs the given number of iterations
	 */
	public abstract void computeLayout(int iterations);

	/**
	 * Iterates until the energy changes by less than tolerance
	 */
	public abstract void computeLayout(double tolerance);

	public abstract String getName();

	/**
	 * Places the nodes of g at random points in the box [-w/2,w/2]x[-h/2,h/2]x[-d/2,d/2]
	 */
	public static void setRandomPoints3D(AdjacencyListGraph g, double w, double h, double d) {
		for (Node u : g.vertices) {
			double x = w * (randomPoints.nextDouble() - 0.5);
			double y = h * (randomPoints.nextDouble() - 0.5);
			double z = d * (randomPoints.nextDouble() - 0.5);
			u.setPoint(new Point_3(x, y, z));
		}
	}

	/**
	 * Average (Euclidean) length of the edges of g
	 */
	public static double computeEdgeLengthAverage(AdjacencyListGraph g) {
		double sum = 0.;
		int count = 0;
		for (Node u : g.vertices) {
			for (Node v : u.neighbors) {
				sum += Math.sqrt(u.getPoint().squareDistance(v.getPoint()));
				count++;
			}
		}
		return sum / count;
	}

}
