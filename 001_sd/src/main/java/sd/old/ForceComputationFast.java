package sd.old;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

/**
 * Computation of the repulsive forces of a spherical layout, returned as arrays of coordinates.
 * 
 * @see ExactForceComputationFast
 * @see BarnesHutForceComputationFast
 */
public interface ForceComputationFast {

	/**
	 * @param g the graph, whose nodes lie on the unit sphere
	 * @param u the node on which the force is exerted
	 * @param oc octree of the node positions (null for exact forces)
	 * @param seuil an octree cell whose barycenter is closer than seuil is opened
	 * @param tol numerical tolerance
	 * @return the repulsive displacement of u, in the tangent plane at u
	 */
	public double[] computeRepulsiveForce(AdjacencyListGraph g, Node u, Octree_old oc, double seuil, double tol);

}
