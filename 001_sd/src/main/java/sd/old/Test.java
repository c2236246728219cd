package sd.old;

import Jcg.geometry.Point_3;
import Jcg.geometry.Vector_3;
import Jcg.polyhedron.Face;
import Jcg.polyhedron.Polyhedron_3;

import java.util.LinkedList;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import sd.layout.SphericalLayout;
import sd.util.SphericalGeometry;

/**
 * Layout on the unit sphere. Iteration 0 recentres and normalises, iteration 90 mirrors the
 * vertices of part of the mesh, and every other iteration moves each vertex by a weighted sum over
 * its neighbours, then renormalises.
 */
public class Test extends SphericalLayout {

	// ----------------
	// Variables
	// ----------------
	// The area of a surface of the considered manifold
	public double area;
	// Parameter
	public double C;
	// Simulated annealing variables
	public double temperature; // Current temperature (function of the number of
								// iterations)
	public double minTemperature; // Minimal temperature value
	/**
	 * Subtracted from temperature on every cooling step.
	 */
	public double coolingConstant; // Cooling constant
	public boolean useCooling; // A Boolean that specifies if cooling is
								// enabled: true=enabled

	public int iterationCount = 0; // The current iteration

	public double[] weight;

	// ----------------
	// Methods
	// ----------------

	/**
	 * Test algorithm initialization
	 * 
	 * @param g
	 *            the graph to lay-out
	 * @param mesh
	 *            the mesh associated with the graph
	 */
	public Test(final AdjacencyListGraph g, final Polyhedron_3<Point_3> mesh) {
		System.out.print("Initializing Test algorithm...");
		if (g == null) {
			System.out.println("Input graph not defined");
			System.exit(0);
		}

		// Indicates the input graph and the number of vertices it contains
		this.g = g;
		this.mesh = mesh;
		final int N = g.sizeVertices();

		// Set the parameters for the temperature management:
		this.C = 1;
		this.area = 4 * Math.PI;
		this.minTemperature = 0.01d; // Set default minimal temperature
		this.coolingConstant = 0.5; // Set default cooling constant

		// Enable simulated annealing:
		useCooling = true;

		System.out.println("done (" + N + " nodes)");
		System.out.println(this.toString());

		// Set the weigths
		this.weight = new double[this.g.sizeVertices()];
		for (int i = 0; i < this.g.sizeVertices(); i++) {
			// Weight is 1/degree, so a vertex with 4 neighbours gets 0.25; a degree-0 vertex gets
			// Infinity.
			this.weight[i] = 1. / this.g.degree(g.getNode(i));
		}
	}

	/**
	 * Enables simulated annealing
	 */
	public void enableCooling() {
		useCooling = true;
	}

	/**
	 * Disables simulated annealing
	 */
	public void disableCooling() {
		useCooling = false;
	}

	/**
	 * Computes one iteration of the algorithm
	 */
	@Override
	public void computeOneIteration() {

		System.out.print("Performing iteration: " + iterationCount);
		if (useCooling) {
			// temperature is only printed and cooled here; no position update reads it.
			System.out.println("(temperature: " + temperature + ")");
		} else {
			System.out.println("(no simulated annealing)");
		}

		long startTime = System.nanoTime();

		// Update all positions of points at iteration:

		if (iterationCount == 90) {
			// -------------------------------------------------
			// Collect the vertices of the faces on the same side as face 0
			// ------------------------------------------------
			LinkedList<Face<Point_3>> l = new LinkedList<Face<Point_3>>();
			Face<Point_3> face0 = this.mesh.facets.get(0);
			l.add(face0);
			// Face 0 seeds the list, which facesinsameside returns extended.
			l = SphericalGeometry.facesinsameside(l, this.mesh, this.g);
			LinkedList<Integer> indicesofpointstochange = new LinkedList<Integer>();

			for (Face<Point_3> face : l) {
				int[] indices = face.getVertexIndices(this.mesh);

				for (int i = 0; i < indices.length; i++) {
					// Each vertex is kept once so it is mirrored once. contains on a LinkedList is
					// linear, so this collection is quadratic in the number of vertices.
					if (indicesofpointstochange.contains(indices[i])) {
						continue;
					} else {
						indicesofpointstochange.add(indices[i]);
					}
				}

			}

			// Compute barycentre of facets to transform
			Vector_3 bar = new Vector_3(0.0, 0.0, 0.0);
			for (Integer i : indicesofpointstochange) {
				bar.x = bar.x + this.g.getNode(i).getPoint().x;
				bar.y = bar.y + this.g.getNode(i).getPoint().y;
				bar.z = bar.z + this.g.getNode(i).getPoint().z;
			}

			bar.x = bar.x / this.g.sizeVertices();
			bar.y = bar.y / this.g.sizeVertices();
			bar.z = bar.z / this.g.sizeVertices();

			// --------------------------------------------------
			// Mirror on a plane through origine
			// --------------------------------------------------
			for (Integer i : indicesofpointstochange) {
				Point_3 p = SphericalGeometry.computeSymetricPointtoPlane(
						this.g.getNode(i).getPoint(), bar);
				// Replaces the node's point object instead of editing its coordinates.
				this.g.getNode(i).p = p;

			}
		} else {

			// -------------------------------------------------
			// Use recentering
			// ------------------------------------------------
			Point_3 sum = new Point_3(0.0, 0.0, 0.0);
			for (int i = 0; i < this.g.sizeVertices(); i++) {
				sum.x = sum.x + this.g.getNode(i).getPoint().x;
				sum.y = sum.y + this.g.getNode(i).getPoint().y;
				sum.z = sum.z + this.g.getNode(i).getPoint().z;
			}

			Point_3 mean = new Point_3(sum.x / this.g.sizeVertices(), sum.y
					/ this.g.sizeVertices(), sum.z / this.g.sizeVertices());

			// Moves the centroid to the origin and scales every vertex to unit distance, putting
			// all vertices on the unit sphere. A vertex lying at the mean gives norm 0 and NaN
			// coordinates.
			if (iterationCount == 0) {
				// -------------------------------------------------
				// Re-center the graph and normalise
				// ------------------------------------------------
				for (Node u : this.g.vertices) {
					final Point_3 p = u.getPoint();
					final double norm = Math.sqrt((p.x - mean.x)
							* (p.x - mean.x) + (p.y - mean.y)
							* (p.y - mean.y) + (p.z - mean.z) * (p.z - mean.z));

					u.p.x = (u.p.x - mean.x) / norm;
					u.p.y = (u.p.y - mean.y) / norm;
					u.p.z = (u.p.z - mean.z) / norm;

				}
			} else {
				// ----------------------------------------------------
				// Algorithm
				// ---------------------------------------------------
				final Point_3[] vr1 = new Point_3[this.g.sizeVertices()];

				for (final Node u : this.g.vertices) {
					// For each vertex,compute the distance max to its
					// neighbours
					final Point_3 p = u.getPoint();
					double c = 0;
					for (final Node v : u.neighbors) {
						final Point_3 q = v.getPoint();
						final double d = Math.sqrt((p.x - q.x) * (p.x - q.x)
								+ (p.y - q.y) * (p.y - q.y) + (p.z - q.z)
								* (p.z - q.z));
						if (d > c) {
							c = d;
						}
					}
					// Scales the terms by the longest neighbour distance; a vertex with no
					// neighbours keeps c = 0 and gets Infinity.
					c = 1. / c;
					final Point_3 qr = new Point_3(0.0, 0.0, 0.0);
					for (final Node v : u.neighbors) {
						final Point_3 q = v.getPoint();

						// Compute the euclidean Distance between u and v
						final double nuv = Math.sqrt((p.x - q.x) * (p.x - q.x)
								+ (p.y - q.y) * (p.y - q.y) + (p.z - q.z)
								* (p.z - q.z));

						// Each neighbour contributes (p - q) times |p - q|, so the pull grows with
						// the square of the distance.
						qr.x = qr.x + c * this.weight[u.index] * (p.x - q.x)
								* nuv;
						qr.y = qr.y + c * this.weight[u.index] * (p.y - q.y)
								* nuv;
						qr.z = qr.z + c * this.weight[u.index] * (p.z - q.z)
								* nuv;
					}

					// Project the vectors vr1
					final double e = Math.sqrt((p.x - qr.x) * (p.x - qr.x)
							+ (p.y - qr.y) * (p.y - qr.y) + (p.z - qr.z)
							* (p.z - qr.z));

					// Normalising p - qr keeps every vertex on the unit sphere. vr1 is indexed by
					// u.index, which must lie in [0, sizeVertices).
					vr1[u.index] = new Point_3((p.x - qr.x) / e, (p.y - qr.y)
							/ e, (p.z - qr.z) / e);
				}
				// -----------------------------------------------------
				// Update the positions with the vectors vr1
				// -----------------------------------------------------
				for (final Node u : this.g.vertices) {
					u.p = vr1[u.index];
				}
			}
		}

		long endTime = System.nanoTime();

		// Nanoseconds to seconds.
		double duration = (endTime - startTime) / 1000000000.0; // Time
																			// in
																			// seconds

		System.out.println("iteration " + iterationCount + " done (" + duration
				+ " seconds)");

		// Cooling:
		if (useCooling) {
			cooling();
		}

		// Iteration update
		iterationCount++;
	}

	/**
	 * Computes the layout of the graph attached to the force-directed algorithm
	 * 
	 * @param iterations
	 *            the number of iterations to perform
	 */
	@Override
	public void computeLayout(final int iterations) {
		for (int i = 0; i < iterations; i++) {
			computeOneIteration();
		}
	}

	/**
	 * Computes the layout of the graph attached to the force-directed algorithm
	 * This method has been deprecated and always throws an error.
	 * 
	 * @param tolerance
	 *            the tolerance for convergence
	 */
	@Override
	@Deprecated
	public void computeLayout(final double tolerance) {
		// Always throws an Error; only the iteration-count variant can be used.
		throw new Error("This class is not supported anymore");
	}

	// --------------------------------------------------------------------------
	// Private methods
	// --------------------------------------------------------------------------

	protected void cooling() {
		// Linear cooling clamped at minTemperature: starting from 1.0 with constant 0.5, it gives
		// 0.5, then 0.01.
		temperature = Math.max(temperature - coolingConstant, minTemperature);
	}

	/**
	 * Returns a string that specifies the parameters of this algorithm
	 * (C, temperatures, cooling constant)
	 * 
	 * @return a string that specifies the parameters of this algorithm
	 */
	@Override
	public String toString() {
		String result = "Test algorihm:\n";
		result += "\t C= " + C + "\n";
		result += "\t initial temperature= " + temperature + "\n";
		result += "\t minimal temperature= " + minTemperature + "\n";
		result += "\t cooling constant= " + coolingConstant + "\n";
		return result;
	}

	@Override
	public double computeTotalEnergy() {
		return 0;
	}

}
