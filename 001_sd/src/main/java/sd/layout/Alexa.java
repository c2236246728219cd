package sd.layout;

import Jcg.geometry.Point_3;
import Jcg.polyhedron.Polyhedron_3;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

/**
 * Alexa's relaxation on the sphere: each vertex in turn moves toward its neighbors, each neighbor
 * pulling in proportion to the length of its edge (p + 1/deg * sum |q-p| (q-p)), and is projected
 * on the unit sphere. Long edges shrink faster than short ones, which keeps the edge lengths more
 * uniform than the plain barycentric relaxation. The energy is the sum of the cubed edge lengths.
 */
public class Alexa extends IterativeRelaxation {

	public Alexa(AdjacencyListGraph g, Polyhedron_3<Point_3> mesh, double stageEnergy, double tol) {
		super(g, mesh, stageEnergy, tol);
	}

	@Override
	Point_3 newPosition(Node u) {
		Point_3 p = u.getPoint();
		double x = 0., y = 0., z = 0.;
		for (Node v : u.neighbors) {
			Point_3 q = v.getPoint();
			double length = Math.sqrt(p.squareDistance(q));
			x += length * (q.x - p.x);
			y += length * (q.y - p.y);
			z += length * (q.z - p.z);
		}
		int degree = u.degree();
		Point_3 result = new Point_3(p.x + x / degree, p.y + y / degree, p.z + z / degree);
		if (Math.sqrt(result.x * result.x + result.y * result.y + result.z * result.z) < tol)
			return null;
		return projectOnSphere(result);
	}

	/**
	 * Sum of the cubed edge lengths, divided by 3
	 */
	@Override
	public double computeTotalEnergy() {
		double E = 0.;
		for (Node u : g.vertices) {
			for (Node v : u.neighbors)
				E += Math.pow(u.getPoint().squareDistance(v.getPoint()), 1.5);
		}
		// each edge is seen from both ends
		return E / 6;
	}

	@Override
	public String getName() {
		return "Alexa's method";
	}

}
