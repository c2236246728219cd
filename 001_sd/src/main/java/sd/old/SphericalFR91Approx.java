/*
 * Lays out a graph on a sphere by force-directed steps. Each iteration rebuilds an octree over the
 * current node positions and adds attractive displacements to Barnes-Hut repulsive ones. It then
 * moves each node of nonzero degree by rotating it about the sphere's center along that sum. The
 * parent constructor sets up the force, temperature and statistics, and this class replaces
 * forceComputation with a Barnes-Hut one. Repulsive energy is exact while booleanContinu holds and
 * comes from the octree afterwards.
 */
package sd.old;

import Jama.Matrix;

import Jcg.geometry.Point_3;
import Jcg.geometry.Vector_3;
import Jcg.polyhedron.Polyhedron_3;

import java.util.LinkedList;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import sd.layout.BarnesHutForceComputation;
import sd.layout.SphericalFR91;
import sd.util.SphericalGeometry;

/**
 * Approximated Fruchterman-Reingold 91 on a sphere (with octree)
 */
public class SphericalFR91Approx extends SphericalFR91 {
	/**
	 * Compared with the straight-line distance to a cell's barycenter: a closer non-leaf cell is
	 * opened instead of being treated as one mass. It is also passed to computeRepulsiveForce.
	 */
	public double seuil;

	public SphericalFR91Approx(AdjacencyListGraph g, Polyhedron_3<Point_3> mesh, double seuil, double stageEnergy, double tol) {
		super(g, mesh, stageEnergy, tol);
		// Placed after super(...) so it replaces the parent's force computation while sharing the
		// same force object.
		forceComputation = new BarnesHutForceComputation(force);
		this.seuil = seuil;
		System.out.println("(approximate repulsive forces: fast computation with octrees, theta=" + this.seuil + ")");
		System.out.println(this.toString());
	}



	@Override
	public void computeOneIteration() {

		// The body runs while booleanContinu is true and, whatever its value, for the first ten
		// iterations; otherwise the call does nothing.
		if (booleanContinu || iterationCount < 10) {
			System.out.print(this.getName() + ": performing iteration " + iterationCount);

			if (useCooling) {
				System.out.println("(temperature: " + this.temperature + ")");
			} else {
				System.out.println("(no simulated annealing)");
			}
			long startTime = System.nanoTime();

			LinkedList<Point_3> l = new LinkedList<Point_3>();
			for (int i = 0; i < g.sizeVertices(); i++) {
				l.add(g.getNode(i).getPoint());
			}
			// Rebuilt every iteration because every move changes the positions; only the repulsive
			// forces use it.
			Octree_old occ = new Octree_old(l, 2, 2, 2, new Point_3(0.0, 0.0, 0.0), 0, 2.0);

			Vector_3[] attractiveDispOctree = computeAllAttractiveForces();
			Vector_3[] repulsiveDispOctree = computeAllRepulsiveForces(occ);

			for (int i = 0; i < g.sizeVertices(); i++) {
				Node u = g.vertices.get(i);
				if (u.degree() > 0) {
					// displacement vector
					Point_3 p = u.getPoint();
					// Both arrays are indexed by position in g.vertices, which matches i because u
					// is g.vertices.get(i).
					Vector_3 disp = attractiveDispOctree[i].sum(repulsiveDispOctree[i]);
					double normdisp =Math.sqrt(disp.squaredLength().doubleValue());

					if (normdisp > tol) {

						// rotation of p on the sphere along the displacement direction
						Vector_3 v1 = new Vector_3(new Point_3(0.0, 0.0, 0.0), p);
						Vector_3 v2 = disp.multiplyByScalar(1/normdisp);
						Vector_3 vectorrotation = v1.crossProduct(v2);
						double min = Math.min(normdisp, temperature);
						// The move length is step·min(|disp|, temperature): with |disp| = 0.8,
						// temperature = 0.3 and step = 1, disp is rescaled to length 0.3, and that
						// length becomes the rotation angle.
						disp = disp.multiplyByScalar(step*min/normdisp);
						double norm = Math.sqrt(disp.squaredLength().doubleValue());
						double angle;
						// The axis v1×v2 is perpendicular to both the position and the
						// displacement, so the rotation keeps p's distance from the center; the
						// sign of v1·(v2×axis) picks the direction.
						if (v1.innerProduct(v2.crossProduct(vectorrotation)).doubleValue() >= 0) {
							angle = norm;
						} else {
							angle = -norm;
						}
						Matrix matrotation = SphericalGeometry.rotationMatrix(vectorrotation, angle);
						double[][] vp = {{p.x},{p.y},{p.z}};
						Matrix res = matrotation.times(new Matrix(vp));
						Point_3 q = new Point_3(res.get(0, 0), res.get(1, 0), res.get(2, 0));

						// new position
						u.p = q;
					} else {
						u.p = p;
					}

				}
			}

			long endTime = System.nanoTime();
			double duration = (endTime - startTime)/1000000000.0;
			System.out.println("iteration " + iterationCount + " done (" + duration + " seconds)");
			if (useCooling) {
				cooling();
			}
			iterationCount++;
		}
	}


	/**
	 * Results are stored in the iteration order of g.vertices, which the caller relies on.
	 * force.countRepulsive is reset after printing so each call reports only its own forces.
	 */
	public Vector_3[] computeAllRepulsiveForces(Octree_old oc) {
		Vector_3[] repulsiveDisp = new Vector_3[g.sizeVertices()];
		for (int i=0; i < g.vertices.size(); i++) {
			repulsiveDisp[i] = new Vector_3(0.0, 0.0, 0.0);
		}
		long startTime = System.nanoTime();
		int countVertices = 0;

		for (Node u : g.vertices) {
			repulsiveDisp[countVertices] = forceComputation.computeRepulsiveForce(g, u, oc, this.seuil, tol);
			countVertices++;
		}

		long endTime = System.nanoTime();
		double duration = (endTime - startTime)/1000000000.0;
		System.out.print("\ttimings: " + duration + " seconds (repulsive force)");
		System.out.println(" [" + force.countRepulsive + " forces computed]");
		force.countRepulsive = 0;
		statistics.timeRepulsive.add(duration);
		return repulsiveDisp;
	}

	/**
	 * A non-leaf cell whose barycenter is closer than seuil is split into its 8 children. Farther
	 * cells and leaves count as their mass of points at the barycenter, measured by geodesic
	 * distance. Empty cells, and the leaf of u itself, add 0.
	 */
	public double computeRepulsiveOneEnergyOctree(Node u, Octree_old oc) {
		Point_3 p = u.getPoint();
		if (!oc.isNull()) {
			Vector_3 delta = new Vector_3(p, oc.getBar());
			double dist = Math.sqrt(delta.squaredLength().doubleValue());

			// Opening uses the straight-line distance, while an unopened cell's energy uses the
			// geodesic distance.
			if (dist < seuil && !oc.isLeaf()) {
				double SUM = 0.0;
				for (int i=0; i < 8; i++) {
					SUM += computeRepulsiveOneEnergyOctree(u, oc.getChild(i));
				}
				return SUM;
			} else if (dist > tol) {
				double distance =  SphericalGeometry.geodesicDistance(p, oc.getBar());
				return oc.getMasse() * force.repulsiveEnergy(distance);
			} else {
				return 0.0;
			}
		} else {
			return 0.0;
		}
	}

	@Override
	public double computeRepulsiveEnergy() {
		double E = 0.0;
		// The exact sum runs over ordered pairs, so each unordered pair contributes twice.
		if (booleanContinu) {
			for (Node u : g.vertices) {
				Point_3 p = u.getPoint();
				for (Node v : g.vertices) {
					if (!v.equals(u)) {
						Point_3 q = v.getPoint();
						double dist =  SphericalGeometry.geodesicDistance(p, q);
						E +=  force.repulsiveEnergy(dist);
					}
				}
			}
			return E;
		} else {
			LinkedList<Point_3> l = new LinkedList<Point_3>();
			for (int i = 0; i < g.sizeVertices(); i++) {
				l.add(g.getNode(i).getPoint());
			}

			Octree_old occ = new Octree_old(l, 2, 2, 2, new Point_3(0.0, 0.0, 0.0), 0, 2.0);
			for (Node u : g.vertices) {
				E += computeRepulsiveOneEnergyOctree(u, occ);
			}

			return E;
		}
	}


	@Override
	public String toString() {
		String result = "Spring embedder: FR91 approximated (fast computation with octrees)";
		result += "\tk= " + force.k + ", ";
		result += "C= " + force.C + "\n";
		result += "\t initial temperature= " + this.temperature + "\n";
		result += "\t minimal temperature= " + this.minTemperature + "\n";
		result += "\t cooling constant= " + this.coolingConstant + "\n";
		result += "current energy= " + this.currentEnergy;
		return result;
	}

	@Override
	public String getName() {
		return "Approx spherical FR91 (octree)";
	}

}
