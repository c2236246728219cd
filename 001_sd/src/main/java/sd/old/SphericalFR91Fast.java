/*
 * Lays out a graph on a sphere with Fruchterman-Reingold forces, storing per-node displacements in
 * 3×N double arrays (one row per coordinate, one column per node). The constructor derives the
 * ideal edge length k from the node count and picks exact or Barnes-Hut repulsion. Each
 * computeOneIteration sums the attractive and repulsive displacements, rotates each node of
 * nonzero degree about the center along that sum, and then cools the temperature that caps the
 * move. The exact path passes null in place of an octree, while the approximate path rebuilds one
 * from the current positions every iteration. The total energy is attractive minus repulsive
 * energy.
 */
package sd.old;

import Jama.Matrix;

import Jcg.geometry.Point_3;
import Jcg.geometry.Vector_3;
import Jcg.polyhedron.Polyhedron_3;

import java.util.LinkedList;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import sd.layout.SphericalLayout;
import sd.layout.SpringElectricalForce;
import sd.util.SphericalGeometry;
import sd.util.Stat;

/**
 * Spherical Fruchterman-Reingold 91
 */
public class SphericalFR91Fast extends SphericalLayout {

	/**
	 * Shared with forceComputation, so repulsive evaluations accumulate in force.countRepulsive.
	 */
	public sd.layout.SpringElectricalForce force;

	public ForceComputationFast forceComputation;

	/**
	 * 4π, the surface area of a unit sphere, used only to derive k.
	 */
	public double area;

	/**
	 * Scale factor for k, fixed at 1.0 by the constructor.
	 */
	public double C;

	/**
	 * Temperature of the system
	 */
	public double temperature;

	/**
	 * Floor applied in cooling before the 0.9 factor, so the temperature can end up below it.
	 */
	public double minTemperature;

	/**
	 * Decrement applied to the temperature when cooling
	 */
	public double coolingConstant	;

	public boolean useCooling;

	/**
	 * Counts only iterations whose body ran.
	 */
	public int iterationCount=0;

	/**
	 * Parameter for approximated repulsive forces
	 */
	public double seuil;

	/**
	 * true if the repulsive forces are computed exactly, false if they are approximated with an octree
	 */
	public boolean exactForces;

	/**
	 * Tolerance under which a displacement is ignored
	 */
	public double tol;


	/**
	 * @param g input graph
	 * @param mesh sphere mesh
	 * @param exactForces true for exact repulsive forces, false for the Barnes-Hut approximation
	 * @param seuil threshold used by the approximated repulsive forces
	 */
	public SphericalFR91Fast(AdjacencyListGraph g, Polyhedron_3<Point_3> mesh, boolean exactForces, double seuil, double stageEnergy, double tol) {
		System.out.print("Initializing force-directed method: Spherical Fruchterman-Reingold 91...");
		if (g==null) {
			System.out.println("Input graph not defined");
			System.exit(0);
		}
		this.g = g;
		this.mesh = mesh;
		int N = g.sizeVertices();

		this.C = 1.0;
		area = 4*Math.PI;
		// With N = 100, k = √(4π/100) ≈ 0.354; an empty graph gives 4π/0 = Infinity, so k is
		// Infinity.
		double k = C*Math.sqrt(area / N);
		force = new SpringElectricalForce(k, 0.0);

		this.exactForces = exactForces;
		if (exactForces) {
			forceComputation = new ExactForceComputationFast(force);
			// With exact forces seuil is forced to 0.0 and still passed to the force computation.
			this.seuil = 0.0;
		} else {
			forceComputation = new BarnesHutForceComputationFast(force);
			this.seuil = seuil;
		}

		// the initial temperature (maximal displacement) is the ideal edge length
		temperature = k;
		minTemperature = 0.01;
		coolingConstant = 0.5;
		useCooling = true;

		statistics = new Stat("FR91", true);
		System.out.println("done (" + N + " nodes)");
		System.out.println(this.toString());

		this.stageEnergy = stageEnergy;
		// computeOneIteration and computeRepulsiveEnergy both branch on booleanContinu, which
		// starts true.
		this.booleanContinu = true;
		this.Ek_1 = 0.0;
		this.tol = tol;
	}

	public void enableCooling() {
		this.useCooling = true;
	}

	public void disableCooling() {
		this.useCooling = false;
	}


	@Override
	public void computeOneIteration() {

		if (booleanContinu || iterationCount < 10) {
			System.out.print("Performing iteration: " + iterationCount);
			if (useCooling) {
				System.out.println("(temperature: " + this.temperature + ")");
			} else {
				System.out.println("(no simulated annealing)");
			}
			long startTime = System.nanoTime();

			// With exact forces no octree is built and null is passed in its place.
			if (exactForces) {
				double[][] attractiveDisp = computeAllAttractiveForces();
				double[][] repulsiveDisp = computeAllRepulsiveForces(null);

				for (Node u : g.vertices) {
					// displacement vector
					int index = u.index;
					Point_3 p = u.getPoint();

					// Nodes of degree 0 are never moved.
					if (u.degree() > 0) {
						double[] disp = new double[3];
						// Columns are read at u.index, but the arrays were filled in g.vertices
						// order, so each node's index must equal its position in g.vertices.
						disp[0] = attractiveDisp[0][index] + repulsiveDisp[0][index];
						disp[1] = attractiveDisp[1][index] + repulsiveDisp[1][index];
						disp[2] = attractiveDisp[2][index] + repulsiveDisp[2][index];
						double normdisp = Math.sqrt(disp[0]*disp[0] + disp[1]*disp[1] + disp[2]*disp[2]);

						if (normdisp > tol) {

							// rotation of p on the sphere along the displacement direction
							Vector_3 v1 = new Vector_3(new Point_3(0.0, 0.0, 0.0), p);
							Vector_3 v2 = new Vector_3(disp[0]/normdisp, disp[1]/normdisp, disp[2]/normdisp); 
							Vector_3 vectorrotation = v1.crossProduct(v2);
							// The move is capped at the temperature: |disp| = 0.8 with temperature
							// 0.354 gives length 0.354, which then becomes the rotation angle.
							double min = Math.min(normdisp, temperature);
							disp[0] = disp[0]*min/normdisp;
							disp[1] = disp[1]*min/normdisp;
							disp[2] = disp[2]*min/normdisp;
							double norm = Math.sqrt(disp[0]*disp[0] + disp[1]*disp[1] + disp[2]*disp[2]);

							double angle;
							// The axis is perpendicular to both position and displacement, so
							// rotating about it keeps p's distance from the center; the triple
							// product's sign picks the rotation direction.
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
			} else {
				LinkedList<Point_3> l = new LinkedList<Point_3>();
				for (int i = 0; i < g.sizeVertices(); i++) {
					l.add(g.getNode(i).getPoint());
				}
				// Rebuilt from the positions after the previous iteration's moves; only the
				// repulsive forces use it.
				Octree_old occ = new Octree_old(l, 2, 2, 2, new Point_3(0.0, 0.0, 0.0), 0, 2.0);

				double[][] attractiveDispOctree = computeAllAttractiveForces();
				double[][] repulsiveDispOctree = computeAllRepulsiveForces(occ);

				// i follows g.vertices order, the order in which both arrays were filled.
				for (int i = 0; i < g.sizeVertices(); i++) {
					Node u = g.vertices.get(i);
					if (u.degree() > 0) {
						// displacement vector
						Point_3 p = u.getPoint();
						double[] disp = new double[3];
						disp[0] = attractiveDispOctree[0][i] + repulsiveDispOctree[0][i];
						disp[1] = attractiveDispOctree[1][i] + repulsiveDispOctree[1][i];
						disp[2] = attractiveDispOctree[2][i] + repulsiveDispOctree[2][i];
						double normdisp = Math.sqrt(disp[0]*disp[0] + disp[1]*disp[1] + disp[2]*disp[2]);
						if (normdisp > tol) {
							// rotation of p on the sphere along the displacement direction
							Vector_3 v1 = new Vector_3(new Point_3(0.0, 0.0, 0.0), p);
							Vector_3 v2 = new Vector_3(disp[0]/normdisp, disp[1]/normdisp, disp[2]/normdisp); 
							Vector_3 vectorrotation = v1.crossProduct(v2);
							double min = Math.min(normdisp, temperature);
							disp[0] = disp[0]*min/normdisp;
							disp[1] = disp[1]*min/normdisp;
							disp[2] = disp[2]*min/normdisp;
							double norm = Math.sqrt(disp[0]*disp[0] + disp[1]*disp[1] + disp[2]*disp[2]);
							double angle;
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
			}

			long endTime = System.nanoTime();
			double duration = (endTime - startTime)/1000000000.0;
			System.out.println("iteration " + iterationCount + " done (" + duration + " seconds)");
			if (useCooling) {
				// Cooling comes after the moves, so the lower cap applies from the next iteration
				// on.
				cooling();
			}
			iterationCount++;
		}

	}

	@Override
	public void computeLayout(int iterations) {
		// Calls past the stopping point return at once when booleanContinu is false and ten
		// iterations have already run.
		for (int i=0; i < iterations; i++) {
			computeOneIteration();
		}
	}

	@Deprecated
	@Override
	public void computeLayout(double tolerance) {
		throw new Error("This class is not supported anymore");
	}

	/**
	 * @param oc octree of the node positions (null for exact forces)
	 * @return the repulsive displacements, one column per node
	 */
	public double[][] computeAllRepulsiveForces(Octree_old oc) {
		// Column c holds the node at position c in g.vertices. force.countRepulsive is reset after
		// printing so each call reports only its own forces.
		double[][] repulsiveDisp = new double[3][g.sizeVertices()];
		for (int i=0; i < g.vertices.size(); i++) {
			repulsiveDisp[0][i] = 0.0;
			repulsiveDisp[1][i] = 0.0;
			repulsiveDisp[2][i] = 0.0;
		}
		long startTime = System.nanoTime();
		int countVertices = 0;

		for (Node u : g.vertices) {
			double[] res = forceComputation.computeRepulsiveForce(g, u, oc, this.seuil, tol);
			repulsiveDisp[0][countVertices] = res[0];
			repulsiveDisp[1][countVertices] = res[1];
			repulsiveDisp[2][countVertices] = res[2];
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
	 * @param u node for which the force is computed
	 * @return the attractive force exercised on u, projected on the tangent plane at u
	 */
	public double[] computeAttractiveForce(Node u) {
		// Sums, over the non-null neighbors, attractiveForce(geodesic distance) times the unit
		// direction of the chord to the neighbor projected onto the tangent plane at u. A neighbor
		// whose projected chord is no longer than tol adds nothing, as when it sits on p.
		double[] displacement = new double[3];
		displacement[0] = 0.0;
		displacement[1] = 0.0;
		displacement[2] = 0.0;
		double[] delta = new double[3];
		Point_3 p = u.getPoint();
		Vector_3[] tangentialVectors = SphericalGeometry.getTangentialVector(p, 0.01);
		Vector_3 v1 = tangentialVectors[0];
		Vector_3 v2 = tangentialVectors[1];
		double distance = 0.0;
		for (Node v : u.neighbors) {
			if (v != null) {
				distance = SphericalGeometry.geodesicDistance(p, v.getPoint());
				delta[0] = v.getPoint().x - p.x;
				delta[1] = v.getPoint().y - p.y;
				delta[2] = v.getPoint().z - p.z;
				// projection on the tangent plane spanned by v1 and v2
				double dot1 = v1.x*delta[0] + v1.y*delta[1] + v1.z*delta[2];
				double dot2 = v2.x*delta[0] + v2.y*delta[1] + v2.z*delta[2];
				// Rebuilding dot1·v1 + dot2·v2 gives the orthogonal projection onto that plane
				// when v1 and v2 are orthonormal.
				delta[0] = dot1*v1.x + dot2*v2.x;
				delta[1] = dot1*v1.y + dot2*v2.y;
				delta[2] = dot1*v1.z + dot2*v2.z;
				double norm = Math.sqrt(delta[0]*delta[0] + delta[1]*delta[1] + delta[2]*delta[2]);
				// Only the direction is kept; the magnitude comes from the geodesic distance, not
				// the chord length.
				if (norm > tol) {
					delta[0] /= norm;
					delta[1] /= norm;
					delta[2] /= norm;
				} else {
					delta[0] = 0.0;
					delta[1] = 0.0;
					delta[2] = 0.0;
				}
				displacement[0] += force.attractiveForce(distance) * delta[0];
				displacement[1] += force.attractiveForce(distance) * delta[1];
				displacement[2] += force.attractiveForce(distance) * delta[2];
			}
		}
		return displacement;
	}

	public double[][] computeAllAttractiveForces() {
		// Columns follow the g.vertices order; the elapsed seconds go into
		// statistics.timeAttractive.
		double[][] attractiveDisp = new double[3][g.sizeVertices()];
		long startTime = System.nanoTime();
		int i=0;
		for (Node u : g.vertices) {
			double[] res = computeAttractiveForce(u);
			attractiveDisp[0][i] = res[0];
			attractiveDisp[1][i] = res[1];
			attractiveDisp[2][i] = res[2];
			i++;
		}
		long endTime = System.nanoTime();
		double duration = (endTime - startTime)/1000000000.0;
		System.out.println("\ttimings: " + duration + " seconds (attractive force)");
		statistics.timeAttractive.add(duration);
		return attractiveDisp;
	}

	/**
	 * Sums over each node's neighbor list, so an edge listed at both ends counts twice.
	 */
	public double computeAttractiveEnergy() {
		double E = 0.0;
		for (Node u : g.vertices) {
			Point_3 p = u.getPoint();
			for (Node v : u.neighbors) {
				Point_3 q = v.getPoint();
				double dist =  SphericalGeometry.geodesicDistance(p, q);
				E +=  force.attractiveEnergy(dist);
			}
		}
		return E;
	}


	public double computeRepulsiveEnergy() {
		double E = 0.0;
		// While booleanContinu holds, or with exact forces (no octree threshold), the energy is the
		// exact sum over ordered pairs, so each pair counts twice. Otherwise the octree
		// approximation is used.
		if (booleanContinu || exactForces) {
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
		} 
		LinkedList<Point_3> l = new LinkedList<Point_3>();
		for (int i = 0; i < g.sizeVertices(); i++) {
			l.add(g.getNode(i).getPoint());
		}

		// A fresh octree is built, because the positions may have changed since the last
		// iteration's tree.
		Octree_old occ = new Octree_old(l, 2, 2, 2, new Point_3(0.0, 0.0, 0.0), 0, 2.0);
		for (Node u : g.vertices) {
			E += computeRepulsiveOneEnergyOctree(u, occ);
		}

		return E;

	}

	public double computeRepulsiveOneEnergyOctree(Node u, Octree_old oc) {
		Point_3 p = u.getPoint();
		if (!oc.isNull()) {
			Vector_3 delta = new Vector_3(p, oc.getBar());
			// Opening uses this straight-line distance, while an unopened cell's energy uses the
			// geodesic distance.
			double dist = Math.sqrt(delta.squaredLength().doubleValue());
			// A non-leaf cell whose barycenter is closer than seuil is split into its 8 children.
			// Otherwise the whole cell counts as its mass of points at its barycenter. Empty cells,
			// and the leaf of u itself, add 0.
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
	public double computeTotalEnergy() {
		System.out.print("Computing potential energy of the layout: ");
		// Repulsive energy is subtracted, so spreading nodes apart lowers the total.
		return computeAttractiveEnergy() - computeRepulsiveEnergy();
	}

	protected void cooling() {
		// With T = 0.354 and coolingConstant 0.5: max(−0.146, 0.01) = 0.01, then ·0.9 gives 0.009.
		// With T = 2: 1.5·0.9 = 1.35.
		this.temperature = Math.max(this.temperature - this.coolingConstant, minTemperature);
		this.temperature = this.temperature*0.9;
	}

	@Override
	public String toString() {
		String result = "Spring embedder: fast FR91";
		if (exactForces) {
			result += "(exact forces)\n";
		} else {
			result += "(approx forces)\n";
		}

		result += "\t k= " + force.k;
		result +=", C= " + this.C + "\n";
		result += "\t initial temperature= " + this.temperature + "\n";
		result += "\t minimal temperature= " + this.minTemperature + "\n";
		result += "\t cooling constant= " + this.coolingConstant + "\n";

		return result;
	}

}
