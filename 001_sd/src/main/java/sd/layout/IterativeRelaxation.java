package sd.layout;

import Jcg.geometry.Point_3;
import Jcg.polyhedron.Polyhedron_3;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import sd.util.Stat;

/**
 * Gauss-Seidel relaxation on the sphere: each vertex in turn moves to the barycenter of its
 * neighbors, projected on the unit sphere. Each move minimizes the energy (sum of the squared
 * edge lengths) of the star of the vertex, so the energy never increases.
 */
public class IterativeRelaxation extends SphericalLayout {

	public int iterationCount = 0;

	/** a barycenter closer than tol to the origin is not projected: the vertex stays */
	public double tol;

	/**
	 * @param stageEnergy after 10 iterations, the iterations stop when the energy decreases by
	 * less than stageEnergy
	 * @param tol a barycenter closer than tol to the origin leaves the vertex in place
	 */
	public IterativeRelaxation(AdjacencyListGraph g, Polyhedron_3<Point_3> mesh, double stageEnergy, double tol) {
		this.g = g;
		this.mesh = mesh;
		this.statistics = new Stat(getName(), false);
		this.stageEnergy = stageEnergy;
		this.tol = tol;
		this.booleanContinu = true;
		this.Ek_1 = 0;
	}

	/**
	 * New position of u, computed from the current positions of its neighbors (null to stay in
	 * place)
	 */
	Point_3 newPosition(Node u) {
		double x = 0., y = 0., z = 0.;
		for (Node v : u.neighbors) {
			Point_3 q = v.getPoint();
			x += q.x;
			y += q.y;
			z += q.z;
		}
		if (Math.sqrt(x * x + y * y + z * z) < tol * u.degree())
			return null;
		return projectOnSphere(new Point_3(x, y, z));
	}

	/**
	 * Moves every vertex (of positive degree) in turn, each one using the positions already
	 * updated in this iteration. The first 10 iterations always run; then the iterations stop
	 * once booleanContinu is false.
	 */
	@Override
	public void computeOneIteration() {
		if (!booleanContinu && iterationCount >= 10)
			return;
		long startTime = System.nanoTime();
		for (Node u : g.vertices) {
			if (u.degree() > 0) {
				Point_3 p = newPosition(u);
				if (p != null)
					u.setPoint(p);
			}
		}
		double duration = (System.nanoTime() - startTime) / 1000000000.0;
		double E = computeTotalEnergy();
		currentEnergy = E;
		statistics.time.add(duration);
		statistics.energy.add(E);

		if (iterationCount >= 10 && Ek_1 - E < stageEnergy)
			booleanContinu = false;
		Ek_1 = E;
		iterationCount++;
	}

	/**
	 * Performs the iterations; with verbosity 3, every 10 iterations prints the energy, the edge
	 * length and area aesthetics and whether the layout is crossing-free
	 */
	@Override
	public void computeLayout(int iterations) {
		for (int i = 0; i < iterations; i++) {
			computeOneIteration();
			if (verbosity >= 3 && iterationCount % 10 == 0) {
				double length = computeEdgeLengthAesthetic();
				double areas = computeAreaAesthetic();
				statistics.edgeLength.add(length);
				System.out.println(iterationCount + "\t" + currentEnergy + "\t" + length + "\t" + areas + "\t" + isGeodedic(1e-4));
			}
		}
		System.out.println(getName() + ": " + iterationCount + " iterations, energy=" + currentEnergy);
	}

	/**
	 * Iterates until the energy changes by less than tolerance
	 */
	@Override
	public void computeLayout(double tolerance) {
		double E = computeTotalEnergy();
		while (true) {
			computeOneIteration();
			if (Math.abs(E - currentEnergy) < tolerance)
				break;
			E = currentEnergy;
		}
		System.out.println(getName() + ": " + iterationCount + " iterations, energy=" + currentEnergy);
	}

	/**
	 * Sum of the squared edge lengths
	 */
	@Override
	public double computeTotalEnergy() {
		double E = 0.;
		for (Node u : g.vertices) {
			for (Node v : u.neighbors)
				E += u.getPoint().squareDistance(v.getPoint());
		}
		// each edge is seen from both ends
		return E / 2;
	}

	@Override
	public String getName() {
		return "Gauss-Seidel relaxation";
	}

	@Override
	public String toString() {
		return getName() + " (iteration " + iterationCount + "): energy= " + currentEnergy;
	}

}
