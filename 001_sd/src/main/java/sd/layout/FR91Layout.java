package sd.layout;

import Jcg.geometry.Point_3;
import Jcg.geometry.Vector_3;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import sd.util.Octree;

/**
 * Spring-electrical layout in 3D space (Fruchterman-Reingold 1991). The repulsive forces are
 * computed with the Barnes-Hut approximation; a vertex moves by at most the current temperature,
 * which decreases at each iteration down to minTemperature.
 */
public class FR91Layout extends Layout3D implements SpringEmbedder {

	/** the force model (k and C) */
	public SpringElectricalForce force;
	/** Barnes-Hut computation of the repulsive forces */
	public BarnesHutForceComputation forceComputation;

	public int iterationCount = 0;

	public boolean useCooling = true;
	/** maximal displacement of a vertex at the current iteration */
	public double temperature;
	public double minTemperature = 0.01;
	/** the temperature is multiplied by coolingConstant at each iteration */
	public double coolingConstant = 0.95;

	/** energy after the last iteration */
	public double currentEnergy;

	/** if true, each vertex moves as soon as its force is computed (otherwise all move together) */
	boolean sequentialMoves = false;
	/** if true, the repulsive force exerted by a vertex is multiplied by its weight */
	boolean weightedVertices = false;

	/**
	 * @param w, h, d the size of the layout box
	 */
	public FR91Layout(AdjacencyListGraph g, double w, double h, double d) {
		this.g = g;
		this.w = w;
		this.h = h;
		this.d = d;
		int N = g.sizeVertices();
		// natural spring length: the volume of the box shared among the vertices
		double k = Math.pow(w * h * d / N, 1. / 3.);
		this.force = new SpringElectricalForce(k, 0.);
		this.forceComputation = new BarnesHutForceComputation(force);
		this.temperature = w / 10.;
	}

	public void moveOnlyOneVertex() {
		this.sequentialMoves = true;
	}

	public void useVertexWeights() {
		this.weightedVertices = true;
	}

	@Override
	public double getK() {
		return force.getK();
	}

	@Override
	public double getC() {
		return force.getC();
	}

	@Override
	public void setC(double C) {
		force.setC(C);
	}

	@Override
	public double getTemperature() {
		return temperature;
	}

	@Override
	public double getMinimalTemperature() {
		return minTemperature;
	}

	@Override
	public void setMinimalTemperature(double minTemperature) {
		this.minTemperature = minTemperature;
	}

	/**
	 * Attractive force exerted on u by its neighbors
	 */
	public Vector_3 computeAttractiveForce(Node u) {
		Vector_3 result = new Vector_3(0., 0., 0.);
		Point_3 p = u.getPoint();
		for (Node v : u.neighbors) {
			Vector_3 delta = new Vector_3(p, v.getPoint());
			double dist = Math.sqrt(delta.squaredLength().doubleValue());
			if (dist > 0.)
				result = result.sum(delta.multiplyByScalar(force.attractiveForce(dist) / dist));
		}
		return result;
	}

	/**
	 * Repulsive force exerted on u by all other vertices, computed exactly (each vertex weighted by
	 * its weight)
	 */
	public Vector_3 computeRepulsiveForce(Node u) {
		Vector_3 result = new Vector_3(0., 0., 0.);
		Point_3 p = u.getPoint();
		for (Node v : g.vertices) {
			Vector_3 delta = new Vector_3(v.getPoint(), p);
			double dist = Math.sqrt(delta.squaredLength().doubleValue());
			if (v != u && dist > 0.) {
				double f = force.repulsiveForce(dist);
				if (weightedVertices)
					f = f * v.weight;
				result = result.sum(delta.multiplyByScalar(f / dist));
			}
		}
		return result;
	}

	/**
	 * Moves u in the direction of disp, by at most the temperature
	 */
	void move(Node u, Vector_3 disp) {
		double norm = Math.sqrt(disp.squaredLength().doubleValue());
		if (norm == 0.)
			return;
		double length = Math.min(norm, temperature);
		u.setPoint(u.getPoint().sum(disp.multiplyByScalar(length / norm)));
	}

	/**
	 * Moves every vertex (of positive degree) according to the forces: one after the other
	 * (moveOnlyOneVertex) or all together once all forces are computed. The repulsive forces are
	 * exact when the vertices are weighted, and otherwise approximated with Barnes-Hut when all
	 * vertices move together.
	 */
	@Override
	public void computeOneIteration() {
		if (sequentialMoves) {
			for (Node u : g.vertices) {
				if (u.degree() > 0)
					move(u, computeAttractiveForce(u).sum(computeRepulsiveForce(u)));
			}
		} else {
			Octree oc = null;
			if (!weightedVertices)
				oc = new Octree(g);
			Vector_3[] disp = new Vector_3[g.sizeVertices()];
			for (int i = 0; i < disp.length; i++) {
				Node u = g.vertices.get(i);
				Vector_3 repulsive;
				if (oc != null)
					repulsive = forceComputation.computeRepulsiveForce(g, u, oc);
				else
					repulsive = computeRepulsiveForce(u);
				disp[i] = computeAttractiveForce(u).sum(repulsive);
			}
			for (int i = 0; i < disp.length; i++) {
				if (g.vertices.get(i).degree() > 0)
					move(g.vertices.get(i), disp[i]);
			}
		}
		if (useCooling)
			temperature = Math.max(temperature * coolingConstant, minTemperature);
		iterationCount++;
	}

	@Override
	public void computeLayout(int iterations) {
		for (int i = 0; i < iterations; i++)
			computeOneIteration();
		currentEnergy = computeTotalEnergy();
		System.out.println(getName() + ": " + iterationCount + " iterations, energy=" + currentEnergy);
	}

	/**
	 * Iterates until the energy changes by less than tolerance (at most 1000 iterations)
	 */
	@Override
	public void computeLayout(double tolerance) {
		int maxIterations = 1000;
		double E = computeTotalEnergy();
		for (int i = 0; i < maxIterations; i++) {
			computeOneIteration();
			currentEnergy = computeTotalEnergy();
			if (Math.abs(E - currentEnergy) < tolerance)
				break;
			E = currentEnergy;
		}
		System.out.println(getName() + ": " + iterationCount + " iterations, energy=" + currentEnergy);
	}

	/**
	 * Attractive energy (edges counted at both ends) minus repulsive energy (ordered pairs)
	 */
	public double computeTotalEnergy() {
		double E = 0.;
		for (Node u : g.vertices) {
			for (Node v : u.neighbors)
				E += force.attractiveEnergy(Math.sqrt(u.getPoint().squareDistance(v.getPoint())));
			for (Node v : g.vertices) {
				if (v != u)
					E -= force.repulsiveEnergy(Math.sqrt(u.getPoint().squareDistance(v.getPoint())));
			}
		}
		return E;
	}

	/**
	 * Average relative deviation of the edge lengths from their mean (0 when all edges have the
	 * same length)
	 */
	public double computeEdgeLengthAesthetic() {
		double average = computeEdgeLengthAverage(g);
		double result = 0.;
		int count = 0;
		for (Node u : g.vertices) {
			for (Node v : u.neighbors) {
				result += Math.abs(Math.sqrt(u.getPoint().squareDistance(v.getPoint())) - average) / average;
				count++;
			}
		}
		return result / count;
	}

	@Override
	public String getName() {
		return "Standard euclidean FR91";
	}

	@Override
	public String toString() {
		String result = "Spring embedder: euclidean FR91 (iteration " + iterationCount + ")\n";
		result += "\t k= " + force.k + ", C= " + force.C + "\n";
		result += "\t temperature= " + temperature + ", minimal temperature= " + minTemperature;
		return result;
	}

}
