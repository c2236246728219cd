package sd.layout;

import Jcg.geometry.Point_3;
import Jcg.geometry.Vector_3;
import Jcg.polyhedron.Polyhedron_3;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import sd.util.Stat;

/**
 * Spring-electrical layout on the unit sphere (Fruchterman-Reingold 1991 with geodesic distances).
 * Forces act in the tangent plane of each vertex; a vertex moves by at most the current
 * temperature (times step) and is projected back on the sphere; the temperature decreases
 * (simulated annealing) down to minTemperature.
 */
public class SphericalFR91 extends SphericalLayout implements SpringEmbedder {

	/** the force model (k and C) */
	public SpringElectricalForce force;
	/**
	 * Barnes-Hut computation of the repulsive forces, set by the approximated variants: here the
	 * repulsive forces are computed exactly (null)
	 */
	public BarnesHutForceComputation forceComputation = null;

	public int iterationCount = 0;

	public boolean useCooling = true;
	/** maximal displacement of a vertex at the current iteration */
	public double temperature;
	public double minTemperature = 0.01;
	/** the temperature is multiplied by coolingConstant at each iteration */
	public double coolingConstant = 0.95;
	/** scale of the displacements */
	public double step = 1.;
	/** displacements of norm at most tol are ignored */
	public double tol;

	/** if true, each vertex moves as soon as its force is computed (otherwise all move together) */
	boolean sequentialMoves = false;
	/** if true, the repulsive force exerted by a vertex is multiplied by its weight */
	boolean weightedVertices = false;

	/**
	 * @param stageEnergy the iterations stop (once the temperature is minimal) when the energy
	 * decreases by less than stageEnergy
	 * @param tol displacements of norm at most tol are ignored
	 */
	public SphericalFR91(AdjacencyListGraph g, Polyhedron_3<Point_3> mesh, double stageEnergy, double tol) {
		this.g = g;
		this.mesh = mesh;
		int N = g.sizeVertices();
		// natural spring length: the area of the unit sphere shared among the vertices
		double k = Math.sqrt(4 * Math.PI / N);
		this.force = new SpringElectricalForce(k, 0.);
		this.temperature = k;
		this.statistics = new Stat("Spherical FR91", true);
		this.stageEnergy = stageEnergy;
		this.tol = tol;
		this.booleanContinu = true;
		this.Ek_1 = 0;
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
	 * Adds to disp the force of intensity f exerted on p toward q, in the tangent plane at p (no
	 * force when q is p or its antipode)
	 */
	void addForce(Point_3 p, Point_3 q, double f, double[] disp) {
		double px = p.x, py = p.y, pz = p.z;
		double dx = q.x - px, dy = q.y - py, dz = q.z - pz;
		double dot = (dx * px + dy * py + dz * pz) / (px * px + py * py + pz * pz);
		dx -= dot * px;
		dy -= dot * py;
		dz -= dot * pz;
		double norm = Math.sqrt(dx * dx + dy * dy + dz * dz);
		if (norm <= tol)
			return;
		disp[0] += f * dx / norm;
		disp[1] += f * dy / norm;
		disp[2] += f * dz / norm;
	}

	/**
	 * Attractive force exerted on u by its neighbors
	 */
	public Vector_3 computeAttractiveForce(Node u) {
		double[] disp = new double[3];
		Point_3 p = u.getPoint();
		for (Node v : u.neighbors)
			addForce(p, v.getPoint(), force.attractiveForce(sphericalDistance(p, v.getPoint())), disp);
		return new Vector_3(disp[0], disp[1], disp[2]);
	}

	/**
	 * Repulsive force exerted on u by all other vertices
	 */
	public Vector_3 computeRepulsiveForce(Node u) {
		double[] disp = new double[3];
		Point_3 p = u.getPoint();
		for (Node v : g.vertices) {
			if (v == u)
				continue;
			double f = force.repulsiveForce(sphericalDistance(p, v.getPoint()));
			if (weightedVertices)
				f = f * v.weight;
			// pointing away from v
			addForce(p, v.getPoint(), -f, disp);
		}
		return new Vector_3(disp[0], disp[1], disp[2]);
	}

	/**
	 * Attractive forces of all vertices (in the order of g.vertices)
	 */
	public Vector_3[] computeAllAttractiveForces() {
		long startTime = System.nanoTime();
		Vector_3[] result = new Vector_3[g.sizeVertices()];
		for (int i = 0; i < result.length; i++)
			result[i] = computeAttractiveForce(g.vertices.get(i));
		statistics.timeAttractive.add((System.nanoTime() - startTime) / 1000000000.0);
		return result;
	}

	/**
	 * Repulsive forces of all vertices (in the order of g.vertices)
	 */
	public Vector_3[] computeAllRepulsiveForces() {
		long startTime = System.nanoTime();
		Vector_3[] result = new Vector_3[g.sizeVertices()];
		for (int i = 0; i < result.length; i++)
			result[i] = computeRepulsiveForce(g.vertices.get(i));
		statistics.timeRepulsive.add((System.nanoTime() - startTime) / 1000000000.0);
		return result;
	}

	/**
	 * Moves u along the geodesic in the direction of disp, by at most the temperature
	 */
	void move(Node u, Vector_3 disp) {
		double norm = Math.sqrt(disp.squaredLength().doubleValue());
		if (norm <= tol)
			return;
		double length = step * Math.min(norm, temperature);
		u.setPoint(projectOnSphere(u.getPoint().sum(disp.multiplyByScalar(length / norm))));
	}

	/**
	 * Moves every vertex (of positive degree) according to the forces. The first 10 iterations
	 * always run; then the iterations stop once booleanContinu is false.
	 */
	@Override
	public void computeOneIteration() {
		if (!booleanContinu && iterationCount >= 10)
			return;
		long startTime = System.nanoTime();

		Vector_3[] attractive = null, repulsive = null;
		if (!sequentialMoves) {
			attractive = computeAllAttractiveForces();
			repulsive = computeAllRepulsiveForces();
		}
		for (int i = 0; i < g.sizeVertices(); i++) {
			Node u = g.vertices.get(i);
			if (u.degree() == 0)
				continue;
			if (sequentialMoves)
				move(u, computeAttractiveForce(u).sum(computeRepulsiveForce(u)));
			else
				move(u, attractive[i].sum(repulsive[i]));
		}

		double duration = (System.nanoTime() - startTime) / 1000000000.0;
		double E = computeTotalEnergy();
		currentEnergy = E;
		statistics.time.add(duration);
		statistics.energy.add(E);
		if (verbosity >= 2)
			System.out.println("iteration " + iterationCount + " (temperature " + temperature + "): energy=" + E + " (" + duration + " seconds)");

		// once the temperature is minimal, a small energy decrease ends the iterations
		if (iterationCount >= 10 && temperature <= minTemperature && Ek_1 - E < stageEnergy)
			booleanContinu = false;
		Ek_1 = E;

		if (useCooling)
			cooling();
		iterationCount++;
	}

	@Override
	public void computeLayout(int iterations) {
		for (int i = 0; i < iterations; i++)
			computeOneIteration();
		System.out.println(getName() + ": " + iterationCount + " iterations, energy=" + currentEnergy);
	}

	/**
	 * Iterates until the energy changes by less than tolerance, or the iterations stop (at most
	 * 1000 iterations)
	 */
	@Override
	public void computeLayout(double tolerance) {
		int maxIterations = 1000;
		double E = computeTotalEnergy();
		for (int i = 0; i < maxIterations && (booleanContinu || iterationCount < 10); i++) {
			computeOneIteration();
			if (Math.abs(E - currentEnergy) < tolerance)
				break;
			E = currentEnergy;
		}
		System.out.println(getName() + ": " + iterationCount + " iterations, energy=" + currentEnergy);
	}

	protected void cooling() {
		temperature = Math.max(temperature * coolingConstant, minTemperature);
	}

	/**
	 * Sum over the edges (counted at both ends) of the attractive energy
	 */
	public double computeAttractiveEnergy() {
		double E = 0.;
		for (Node u : g.vertices) {
			for (Node v : u.neighbors)
				E += force.attractiveEnergy(sphericalDistance(u.getPoint(), v.getPoint()));
		}
		return E;
	}

	/**
	 * Sum over the ordered pairs of distinct vertices of the repulsive energy
	 */
	public double computeRepulsiveEnergy() {
		double E = 0.;
		for (Node u : g.vertices) {
			for (Node v : g.vertices) {
				if (v != u)
					E += force.repulsiveEnergy(sphericalDistance(u.getPoint(), v.getPoint()));
			}
		}
		return E;
	}

	/**
	 * Attractive energy minus repulsive energy: the forces make it decrease
	 */
	@Override
	public double computeTotalEnergy() {
		return computeAttractiveEnergy() - computeRepulsiveEnergy();
	}

	@Override
	public String getName() {
		return "Spherical FR91";
	}

	@Override
	public String toString() {
		String result = "Spring embedder: spherical FR91 (iteration " + iterationCount + ")\n";
		result += "\t k= " + force.k + ", C= " + force.C + "\n";
		result += "\t temperature= " + temperature + ", minimal temperature= " + minTemperature + "\n";
		result += "\t energy= " + currentEnergy;
		return result;
	}

}
