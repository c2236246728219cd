package sd.layout;

import Jcg.geometry.Point_3;
import Jcg.geometry.Vector_3;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import sd.old.BarnesHutForceComputationFast;
import sd.old.Octree_old;
import sd.util.Octree;

/**
 * Repulsive forces computed with the Barnes-Hut approximation: a group of far away vertices,
 * stored in one cell of an octree, acts as a single vertex placed at their barycenter and weighted
 * by their number.
 */
public class BarnesHutForceComputation {

	/** the force model giving the intensity of the repulsive forces */
	public SpringElectricalForce force;

	public BarnesHutForceComputation(SpringElectricalForce force) {
		this.force = force;
	}

	/**
	 * Repulsive force exerted on u by all other vertices (Euclidean distances in 3D).
	 * A cell not containing u is replaced by its barycenter when its side divided by its distance
	 * to u is at most the octree's theta; otherwise its children are explored.
	 *
	 * @param oc octree of the current positions of the vertices of g
	 */
	public Vector_3 computeRepulsiveForce(AdjacencyListGraph g, Node u, Octree oc) {
		double[] disp = new double[3];
		addRepulsiveForce(u, oc, disp);
		return new Vector_3(disp[0], disp[1], disp[2]);
	}

	private void addRepulsiveForce(Node u, Octree oc, double[] disp) {
		if (oc.isLeaf()) {
			for (Node v : oc.l) {
				if (v != u)
					addRepulsiveForce(u.getPoint(), v.getPoint(), 1, disp);
			}
			return;
		}
		double side = oc.max.x - oc.min.x;
		double dist = Math.sqrt(oc.bary.squareDistance(u.getPoint()));
		if (!Octree.isInCube(u.getPoint(), oc.min, oc.max) && side / dist <= oc.getTheta()) {
			addRepulsiveForce(u.getPoint(), oc.bary, oc.nb, disp);
			return;
		}
		for (Octree child : oc.children) {
			if (child != null)
				addRepulsiveForce(u, child, disp);
		}
	}

	/**
	 * Adds to disp the repulsive force exerted on p by a weighted point q (coincident points exert
	 * no force).
	 */
	private void addRepulsiveForce(Point_3 p, Point_3 q, int weight, double[] disp) {
		double dx = p.x - q.x, dy = p.y - q.y, dz = p.z - q.z;
		double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (dist == 0.)
			return;
		double f = weight * force.repulsiveForce(dist);
		disp[0] += f * dx / dist;
		disp[1] += f * dy / dist;
		disp[2] += f * dz / dist;
	}

	/**
	 * Repulsive force exerted on u by the other vertices of a spherical layout, computed by
	 * BarnesHutForceComputationFast (in the tangent plane at u, geodesic distances on the unit
	 * sphere)
	 *
	 * @param oc octree of the current positions (in the cube [-1,1]^3)
	 */
	public Vector_3 computeRepulsiveForce(AdjacencyListGraph g, Node u, Octree_old oc, double seuil, double tol) {
		double[] disp = new BarnesHutForceComputationFast(force).computeRepulsiveForce(g, u, oc, seuil, tol);
		return new Vector_3(disp[0], disp[1], disp[2]);
	}

}
