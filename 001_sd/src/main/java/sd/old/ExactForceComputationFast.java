package sd.old;

import Jcg.geometry.Point_3;
import Jcg.geometry.Vector_3;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import sd.layout.SpringElectricalForce;
import sd.util.SphericalGeometry;

/**
 * Exact repulsive forces: every other node pushes u, in O(N) per node.
 */
public class ExactForceComputationFast implements ForceComputationFast {

	public SpringElectricalForce force;

	public ExactForceComputationFast(SpringElectricalForce force) {
		this.force = force;
	}

	/**
	 * The octree and seuil are not used.
	 */
	public double[] computeRepulsiveForce(AdjacencyListGraph g, Node u, Octree_old oc, double seuil, double tol) {
		double[] displacement = new double[3];
		Point_3 p = u.getPoint();
		Vector_3[] tangentialVectors = SphericalGeometry.getTangentialVector(p, 0.01);
		for (Node v : g.vertices) {
			if (!v.equals(u)) {
				addRepulsiveForce(displacement, p, v.getPoint(), 1, tangentialVectors, tol);
			}
		}
		return displacement;
	}

	/**
	 * Adds to displacement the force that masse points at q exert on p. Its magnitude comes from
	 * the geodesic distance and its direction is q->p projected on the tangent plane (v1, v2) at p,
	 * zeroed when that projection is not longer than tol.
	 */
	protected void addRepulsiveForce(double[] displacement, Point_3 p, Point_3 q, int masse, Vector_3[] tangentialVectors, double tol) {
		Vector_3 v1 = tangentialVectors[0];
		Vector_3 v2 = tangentialVectors[1];
		double distance = SphericalGeometry.geodesicDistance(p, q);
		double[] delta = {p.x - q.x, p.y - q.y, p.z - q.z};
		double c1 = v1.x*delta[0] + v1.y*delta[1] + v1.z*delta[2];
		double c2 = v2.x*delta[0] + v2.y*delta[1] + v2.z*delta[2];
		delta[0] = c1*v1.x + c2*v2.x;
		delta[1] = c1*v1.y + c2*v2.y;
		delta[2] = c1*v1.z + c2*v2.z;
		double norm = Math.sqrt(delta[0]*delta[0] + delta[1]*delta[1] + delta[2]*delta[2]);
		if (norm > tol) {
			double f = masse*force.repulsiveForce(distance)/norm;
			displacement[0] += f*delta[0];
			displacement[1] += f*delta[1];
			displacement[2] += f*delta[2];
		}
	}

}
