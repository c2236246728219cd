package sd.old;

import Jcg.geometry.Point_3;
import Jcg.geometry.Vector_3;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import sd.layout.SpringElectricalForce;
import sd.util.SphericalGeometry;

/**
 * Repulsive forces approximated with the Barnes-Hut algorithm: a far cell of the octree pushes u
 * as its whole mass put at its barycenter.
 */
public class BarnesHutForceComputationFast extends ExactForceComputationFast {

	public BarnesHutForceComputationFast(SpringElectricalForce force) {
		super(force);
	}

	/**
	 * oc must hold the positions of the nodes of g; the graph itself is not used.
	 */
	@Override
	public double[] computeRepulsiveForce(AdjacencyListGraph g, Node u, Octree_old oc, double seuil, double tol) {
		double[] displacement = new double[3];
		Point_3 p = u.getPoint();
		computeRepulsiveForce(displacement, p, oc, seuil, SphericalGeometry.getTangentialVector(p, 0.01), tol);
		return displacement;
	}

	/**
	 * As for the energy, a non-leaf cell whose barycenter is closer (straight-line) than seuil is
	 * opened. Empty cells add nothing, and so does the leaf of u itself, at distance 0.
	 */
	private void computeRepulsiveForce(double[] displacement, Point_3 p, Octree_old oc, double seuil, Vector_3[] tangentialVectors, double tol) {
		if (oc.isNull()) {
			return;
		}
		Vector_3 delta = new Vector_3(p, oc.getBar());
		double dist = Math.sqrt(delta.squaredLength().doubleValue());
		if (dist < seuil && !oc.isLeaf()) {
			for (int i=0; i < 8; i++) {
				computeRepulsiveForce(displacement, p, oc.getChild(i), seuil, tangentialVectors, tol);
			}
		} else if (dist > tol) {
			addRepulsiveForce(displacement, p, oc.getBar(), oc.getMasse(), tangentialVectors, tol);
		}
	}

}
