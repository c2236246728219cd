package sd.layout;

import Jcg.geometry.GeometricOperations_3;
import Jcg.geometry.Point_3;
import Jcg.geometry.Segment_3;
import Jcg.geometry.Vector_3;
import Jcg.polyhedron.Face;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;

import java.util.List;
import java.util.Random;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import sd.util.Stat;

/**
 * A layout of a graph on the unit sphere: the positions are stored in the nodes of g.
 * When the graph comes from a surface mesh, mesh gives its faces (node i is vertex i of the mesh);
 * otherwise mesh is null and the statistics on faces are not defined.
 */
public abstract class SphericalLayout {

	/** the graph to be drawn (its nodes store the layout) */
	public AdjacencyListGraph g;
	/** the input mesh (null for graphs given as edge lists) */
	public Polyhedron_3<Point_3> mesh;

	/** 1: short messages; 3: statistics printed during the computation */
	public int verbosity = 1;

	/** values recorded during the iterations */
	public Stat statistics;
	/** the iterations stop when the energy decreases by less than stageEnergy */
	public double stageEnergy;
	/** false once the iterations have stopped */
	public boolean booleanContinu = true;
	/** energy at the previous iteration */
	public double Ek_1;
	/** energy after the last iteration */
	public double currentEnergy;

	public Random generator = new Random(0);

	/** random generator of setRandomPointsOnSphere */
	static Random randomPoints = new Random(1);

	public abstract void computeOneIteration();

	/**
	 * Performs the given number of iterations
	 */
	public abstract void computeLayout(int iterations);

	/**
	 * Iterates until the energy changes by less than tolerance
	 */
	public abstract void computeLayout(double tolerance);

	public abstract double computeTotalEnergy();

	public String getName() {
		return getClass().getSimpleName();
	}

	// --------------------------------------------------------------------------------------------
	// Statistics
	// --------------------------------------------------------------------------------------------

	/**
	 * Geodesic distance between the central projections of p and q on the unit sphere
	 */
	static double sphericalDistance(Point_3 p, Point_3 q) {
		double px = p.x, py = p.y, pz = p.z, qx = q.x, qy = q.y, qz = q.z;
		double cx = py * qz - pz * qy, cy = pz * qx - px * qz, cz = px * qy - py * qx;
		return Math.atan2(Math.sqrt(cx * cx + cy * cy + cz * cz), px * qx + py * qy + pz * qz);
	}

	/**
	 * Angle at p of the spherical triangle (p, q, r): the angle between the tangent vectors at p
	 * of the arcs toward q and r
	 */
	static double sphericalAngle(Point_3 p, Point_3 q, Point_3 r) {
		double pp = p.x * p.x + p.y * p.y + p.z * p.z;
		double dq = (q.x * p.x + q.y * p.y + q.z * p.z) / pp, dr = (r.x * p.x + r.y * p.y + r.z * p.z) / pp;
		double ax = q.x - dq * p.x, ay = q.y - dq * p.y, az = q.z - dq * p.z;
		double bx = r.x - dr * p.x, by = r.y - dr * p.y, bz = r.z - dr * p.z;
		double cx = ay * bz - az * by, cy = az * bx - ax * bz, cz = ax * by - ay * bx;
		return Math.atan2(Math.sqrt(cx * cx + cy * cy + cz * cz), ax * bx + ay * by + az * bz);
	}

	/**
	 * Area of the spherical triangle (p, q, r): its angle excess
	 */
	static double sphericalArea(Point_3 p, Point_3 q, Point_3 r) {
		return sphericalAngle(p, q, r) + sphericalAngle(q, r, p) + sphericalAngle(r, p, q) - Math.PI;
	}

	/**
	 * Spherical areas of the faces of the mesh, with the positions of the layout, or null without
	 * mesh
	 */
	double[] getFaceAreas() {
		if (mesh == null) {
			System.out.println("Warning: no faces (the input is not a mesh)");
			return null;
		}
		double[] areas = new double[mesh.sizeOfFacets()];
		int i = 0;
		for (Face<Point_3> f : mesh.facets) {
			int[] t = f.getVertexIndices(mesh);
			areas[i++] = sphericalArea(g.getNode(t[0]).getPoint(), g.getNode(t[1]).getPoint(), g.getNode(t[2]).getPoint());
		}
		return areas;
	}

	/**
	 * Ratio between the area of the smallest and the largest face (1 when all faces have the same
	 * area)
	 */
	public double ratioArea() {
		double[] areas = getFaceAreas();
		if (areas == null)
			return 0.;
		double min = Double.MAX_VALUE, max = 0.;
		for (double a : areas) {
			min = Math.min(min, a);
			max = Math.max(max, a);
		}
		return min / max;
	}

	/**
	 * Average relative deviation of the face areas from the ideal area 4*pi/F (0 when all faces
	 * have the same area)
	 */
	public double computeAreaAesthetic() {
		double[] areas = getFaceAreas();
		if (areas == null)
			return 0.;
		double ideal = 4 * Math.PI / areas.length;
		double result = 0.;
		for (double a : areas)
			result += Math.abs(a - ideal) / ideal;
		return result / areas.length;
	}

	/**
	 * Average relative deviation of the (geodesic) edge lengths from their mean (0 when all edges
	 * have the same length)
	 */
	public double computeEdgeLengthAesthetic() {
		double sum = 0.;
		int count = 0;
		for (Node u : g.vertices) {
			for (Node v : u.neighbors) {
				sum += sphericalDistance(u.getPoint(), v.getPoint());
				count++;
			}
		}
		double average = sum / count;
		double result = 0.;
		for (Node u : g.vertices) {
			for (Node v : u.neighbors)
				result += Math.abs(sphericalDistance(u.getPoint(), v.getPoint()) - average) / average;
		}
		return result / count;
	}

	/**
	 * Average relative deviation of the face angles at each vertex from 2*pi/degree (0 when all
	 * angles around every vertex are equal)
	 */
	public double computeAngleAesthetic() {
		if (mesh == null) {
			System.out.println("Warning: no faces (the input is not a mesh)");
			return 0.;
		}
		double result = 0.;
		int count = 0;
		for (Face<Point_3> f : mesh.facets) {
			int[] t = f.getVertexIndices(mesh);
			for (int i = 0; i < 3; i++) {
				Node u = g.getNode(t[i]);
				double ideal = 2 * Math.PI / u.degree();
				double angle = sphericalAngle(u.getPoint(), g.getNode(t[(i + 1) % 3]).getPoint(), g.getNode(t[(i + 2) % 3]).getPoint());
				result += Math.abs(angle - ideal) / ideal;
				count++;
			}
		}
		return result / count;
	}

	/**
	 * Checks whether the edges, drawn as geodesic arcs, are crossing-free. Two vertices closer
	 * than tol count as one point, which is not a valid drawing either.
	 */
	public boolean isGeodedic(double tol) {
		for (Node u : g.vertices) {
			for (Node v : u.neighbors) {
				if (u.index < v.index && sphericalDistance(u.getPoint(), v.getPoint()) < tol)
					return false;
			}
		}
		for (Node u1 : g.vertices) {
			for (Node v1 : u1.neighbors) {
				if (u1.index > v1.index)
					continue;
				double length1 = sphericalDistance(u1.getPoint(), v1.getPoint());
				for (Node u2 : g.vertices) {
					if (u2.index < u1.index)
						continue;
					for (Node v2 : u2.neighbors) {
						if (u2.index > v2.index || (u2 == u1 && v2.index <= v1.index))
							continue;
						// arcs whose endpoints are farther apart than their total length cannot cross
						double length2 = sphericalDistance(u2.getPoint(), v2.getPoint());
						if (sphericalDistance(u1.getPoint(), u2.getPoint()) > length1 + length2)
							continue;
						if (arcsCross(u1.getPoint(), v1.getPoint(), u2.getPoint(), v2.getPoint()))
							return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Whether the geodesic arcs (p1, p2) and (q1, q2) cross: each arc straddles the great circle
	 * of the other, and they meet at the same one of the two intersection points of the great
	 * circles (arcs sharing an endpoint do not cross)
	 */
	static boolean arcsCross(Point_3 p1, Point_3 p2, Point_3 q1, Point_3 q2) {
		if (p1.equals(q1) || p1.equals(q2) || p2.equals(q1) || p2.equals(q2))
			return false;
		Point_3 origin = new Point_3(0., 0., 0.);
		if (GeometricOperations_3.orientation(origin, p1, p2, q1) * GeometricOperations_3.orientation(origin, p1, p2, q2) >= 0)
			return false;
		if (GeometricOperations_3.orientation(origin, q1, q2, p1) * GeometricOperations_3.orientation(origin, q1, q2, p2) >= 0)
			return false;
		Vector_3 o1 = new Vector_3(origin, p1), o2 = new Vector_3(origin, p2);
		Vector_3 o3 = new Vector_3(origin, q1), o4 = new Vector_3(origin, q2);
		// x lies on both great circles; the points of a minor arc are on the side of its midpoint
		Vector_3 x = o1.crossProduct(o2).crossProduct(o3.crossProduct(o4));
		if (x.innerProduct(o1.sum(o2)).doubleValue() < 0)
			x = x.multiplyByScalar(-1.);
		return x.innerProduct(o3.sum(o4)).doubleValue() > 0;
	}

	/**
	 * Segments of the link of u (the edges of the faces around u that are opposite to u),
	 * with the positions of the layout, or null without mesh
	 */
	public Segment_3[] getStarEdges(Node u) {
		if (mesh == null)
			return null;
		List<Halfedge<Point_3>> outgoing = mesh.vertices.get(u.index).getOutgoingHalfedges();
		Segment_3[] result = new Segment_3[outgoing.size()];
		int i = 0;
		for (Halfedge<Point_3> e : outgoing) {
			Halfedge<Point_3> opposite = e.getNext();
			Point_3 p = g.getNode(e.getVertex().index).getPoint();
			Point_3 q = g.getNode(opposite.getVertex().index).getPoint();
			result[i++] = new Segment_3(p, q);
		}
		return result;
	}

	// --------------------------------------------------------------------------------------------
	// Static methods
	// --------------------------------------------------------------------------------------------

	/**
	 * Places the nodes of g at random points on the unit sphere (uniform distribution)
	 */
	public static void setRandomPointsOnSphere(AdjacencyListGraph g) {
		for (Node u : g.vertices) {
			// uniform z and longitude give a uniform distribution on the sphere
			double z = 2 * randomPoints.nextDouble() - 1;
			double theta = 2 * Math.PI * randomPoints.nextDouble();
			double r = Math.sqrt(1 - z * z);
			u.setPoint(new Point_3(r * Math.cos(theta), r * Math.sin(theta), z));
		}
	}

	/**
	 * Central projection of p on the unit sphere (p must not be the origin)
	 */
	public static Point_3 projectOnSphere(Point_3 p) {
		double norm = Math.sqrt(p.x * p.x + p.y * p.y + p.z * p.z);
		return new Point_3(p.x / norm, p.y / norm, p.z / norm);
	}

	/**
	 * Point (1-t)*p + t*q of the segment [p, q] (p for t=0, q for t=1)
	 */
	public static Point_3 linearInterpolation(Point_3 p, Point_3 q, double t) {
		return new Point_3((1 - t) * p.x + t * q.x, (1 - t) * p.y + t * q.y, (1 - t) * p.z + t * q.z);
	}

	/**
	 * Number of pairs of faces of the mesh whose triangles intersect, with the positions of the
	 * graph nodes. Faces sharing a vertex or an edge only touch there, and are not counted.
	 */
	public static int countTriangleCollisions(Polyhedron_3<Point_3> mesh, AdjacencyListGraph g) {
		if (mesh == null) {
			System.out.println("Warning: no faces (the input is not a mesh)");
			return 0;
		}
		int nF = mesh.sizeOfFacets();
		Point_3[][] triangles = new Point_3[nF][3];
		for (int i = 0; i < nF; i++) {
			int[] t = mesh.facets.get(i).getVertexIndices(mesh);
			for (int j = 0; j < 3; j++)
				triangles[i][j] = g.getNode(t[j]).getPoint();
		}
		int result = 0;
		for (int i = 0; i < nF; i++) {
			for (int j = i + 1; j < nF; j++) {
				if (trianglesIntersect(triangles[i], triangles[j]))
					result++;
			}
		}
		return result;
	}

	/**
	 * Whether an edge of one triangle crosses the other one (strictly: touching does not count)
	 */
	static boolean trianglesIntersect(Point_3[] t1, Point_3[] t2) {
		// quick rejection: disjoint bounding boxes
		for (int k = 0; k < 3; k++) {
			double min1 = Double.MAX_VALUE, max1 = -Double.MAX_VALUE, min2 = Double.MAX_VALUE, max2 = -Double.MAX_VALUE;
			for (int i = 0; i < 3; i++) {
				double c1 = t1[i].getCartesian(k).doubleValue(), c2 = t2[i].getCartesian(k).doubleValue();
				min1 = Math.min(min1, c1);
				max1 = Math.max(max1, c1);
				min2 = Math.min(min2, c2);
				max2 = Math.max(max2, c2);
			}
			if (max1 < min2 || max2 < min1)
				return false;
		}
		for (int i = 0; i < 3; i++) {
			if (segmentCrossesTriangle(t1[i], t1[(i + 1) % 3], t2) || segmentCrossesTriangle(t2[i], t2[(i + 1) % 3], t1))
				return true;
		}
		return false;
	}

	/**
	 * Whether the segment [p, q] crosses the interior of triangle t: p and q lie strictly on both
	 * sides of its plane, and the line pq passes strictly inside its three edges
	 */
	static boolean segmentCrossesTriangle(Point_3 p, Point_3 q, Point_3[] t) {
		int o1 = GeometricOperations_3.orientation(t[0], t[1], t[2], p);
		int o2 = GeometricOperations_3.orientation(t[0], t[1], t[2], q);
		if (o1 * o2 >= 0)
			return false;
		int a = GeometricOperations_3.orientation(p, q, t[0], t[1]);
		int b = GeometricOperations_3.orientation(p, q, t[1], t[2]);
		int c = GeometricOperations_3.orientation(p, q, t[2], t[0]);
		return a != 0 && a == b && b == c;
	}

}
