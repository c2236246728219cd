package sd.old;

import Jcg.geometry.Point_2;
import Jcg.geometry.Point_3;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;

import java.util.LinkedList;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import sd.graphalgorithms.DisjointPaths;
import sd.layout.SphericalLayout;
import sd.layout2D.IterativeTutteLayout2D;
import sd.util.MeshAlgorithms;
import sd.util.RectangleFrame;

/**
 * Spherical layout built from three planar Tutte drawings, one per separating cycle. Each drawing
 * fixes its cycle on a unit rectangle frame and relaxes the vertices that cycle encloses.
 */
public class InitialLayoutPrismeTutte extends SphericalLayout {
	/** number of iteration done so far */
	public int iterationCount = 0;

	/** coordinates of the 2D drawings */
	public Point_2[] G0coord2D = null, G1coord2D = null, G2coord2D = null;

	/** 2D layout algorithm Tutte */
	public IterativeTutteLayout2D planarTutteG0 = null, planarTutteG1 = null,
			planarTutteG2 = null;

	/** different number of vertices (inner number of vertices for plane Tutte) */
	public int nG0, nG1, nG2;

	/** cycles sizes */
	public int nPath0, nPath1, nPath2;

	/** contains the non boundary edges of the 3-cycles */
	public boolean[] innerEdges0, innerEdges1, innerEdges2;

	/** inner vertices bounded by each cycle */
	public boolean[] inside0, inside1, inside2;

	/** vertices lying on each cycle */
	public boolean[] isOnBoundary0, isOnBoundary1, isOnBoundary2;

	/** locations of north and south poles for G0 G1, G2 */
	public Point_3 north0, north1, north2, south0, south1, south2;

	/** height of prisme */
	public double prismeHeight;

	/*************************************************************
	 * @brief Constructor
	 * @param g
	 *            The graph
	 * @param mesh
	 *            The mesh used for drawing
	 * @param path0
	 *            A minimum path with two endpoints of the graph
	 ***********************************************************/
	public InitialLayoutPrismeTutte(final AdjacencyListGraph g,
			Polyhedron_3<Point_3> mesh, LinkedList<Halfedge> path0,
			LinkedList<Halfedge> path1, LinkedList<Halfedge> path2) {
		// Missing input ends the whole JVM with exit status 0 instead of throwing.
		if (g == null || mesh == null || path0 == null || path1 == null
				|| path2 == null) {
			System.out.println("Input graph not defined, or cycles not defined");
			System.exit(0);
		}
		this.g = g;
		this.mesh = mesh;
		final int N = g.sizeVertices();
		// Calcul des cycles separants des trois chemins partitionnant le bord
		LinkedList<Halfedge> cycle0 = DisjointPaths.getSeparatingCycle(mesh,
				path0, path1);
		// Like cycle0, each cycle pairs path i with path i+1, wrapping around, so every path
		// borders exactly two cycles.
		LinkedList<Halfedge> cycle1 = DisjointPaths.getSeparatingCycle(mesh,
				path1, path2);
		LinkedList<Halfedge> cycle2 = DisjointPaths.getSeparatingCycle(mesh,
				path2, path0);

		// Checking the cycles.

		DisjointPaths.checkSeparatingCycle(mesh, cycle0, true);

		DisjointPaths.checkSeparatingCycle(mesh, cycle1, true);

		DisjointPaths.checkSeparatingCycle(mesh, cycle2, true);

		/** get inner vertices bounded by cycle0 in mesh */
		inside0 = MeshAlgorithms.getInnerVertices(mesh, cycle0);

		/** get inner vertices bounded by cycle1 in mesh */
		inside1 = MeshAlgorithms.getInnerVertices(mesh, cycle1);

		/** get inner vertices bounded by cycle2 in mesh */
		inside2 = MeshAlgorithms.getInnerVertices(mesh, cycle2);

		/** get non-boundary edges */
		innerEdges0 = MeshAlgorithms.getInnerEdges(mesh, cycle0, inside0);

		innerEdges1 = MeshAlgorithms.getInnerEdges(mesh, cycle1, inside1);

		innerEdges2 = MeshAlgorithms.getInnerEdges(mesh, cycle2, inside2);

		// A vertex is on boundary k exactly when some halfedge of cycle k points to it.
		this.isOnBoundary0 = new boolean[N];
		this.isOnBoundary1 = new boolean[N];
		this.isOnBoundary2 = new boolean[N];
		for (Halfedge e : cycle0)
			isOnBoundary0[e.getVertex().index] = true;
		for (Halfedge e : cycle1)
			isOnBoundary1[e.getVertex().index] = true;
		for (Halfedge e : cycle2)
			isOnBoundary2[e.getVertex().index] = true;

		// Positionnement dans le plan (0,0) de tous les sommets non sur les
		// cycles (frontière)
		// les autres sont sur le bord du rectangle
		/** node coordinates */
		this.G0coord2D = new Point_2[N];
		this.G1coord2D = new Point_2[N];
		this.G2coord2D = new Point_2[N];
		// Vertices off a cycle start at the origin as the Tutte iteration's initial guess.
		// Boundary entries stay null until they are placed on the frame below.
		for (int i = 0; i < N; i++) {
			if (!isOnBoundary0[i])
				G0coord2D[i] = new Point_2(0.0, 0.0);
			if (!isOnBoundary1[i])
				G1coord2D[i] = new Point_2(0.0, 0.0);
			if (!isOnBoundary2[i])
				G2coord2D[i] = new Point_2(0.0, 0.0);
		}

		// A path's edge count is its list size minus one, e.g. 5 halfedges give 4.
		nPath0 = path0.size() - 1; // nb d'arête=
											// nb point(chemin)-1
		nPath1 = path1.size() - 1;
		nPath2 = path2.size() - 1;

		// Each cycle's length must equal the summed lengths of its two paths. The frame arrays
		// below rely on this to hold exactly one point per cycle halfedge.
		if (nPath0 + nPath1 != cycle0.size())
			throw new Error("Error: the boundary size in wrong for graph G0: "
					+ "n0=" + nPath0 + ", n1=" + nPath1 + ", |B0|="
					+ cycle0.size());
		if (nPath1 + nPath2 != cycle1.size())
			throw new Error("Error: the boundary size in wrong for graph G0: "
					+ "n1=" + nPath1 + ", n2=" + nPath2 + ", |B1|="
					+ cycle1.size());
		if (nPath2 + nPath0 != cycle2.size())
			throw new Error("Error: the boundary size in wrong for graph G0: "
					+ "n2=" + nPath2 + ", n0=" + nPath0 + ", |B2|="
					+ cycle2.size());

		/** vertices coordinates of external bounded face in 2D */
		Point_2[] pointsOnB0 = verticesOnRectangleFrame(1, 1, nPath1, nPath0);
		// Frame k puts the count of path k+1 on the top edge and that of path k on the bottom,
		// giving nPath(k)+nPath(k+1) points, the size of cycle k.
		Point_2[] pointsOnB1 = verticesOnRectangleFrame(1, 1, nPath2, nPath1);
		Point_2[] pointsOnB2 = verticesOnRectangleFrame(1, 1, nPath0, nPath2);

		// count walks the frame points in cycle order, and the size checks above keep it below the
		// array length.
		int count = 0;

		for (Halfedge e : cycle0) {
			if (isOnBoundary0[e.getVertex().index]) {
				G0coord2D[e.getVertex().index] = pointsOnB0[count];
				count++;
			}
		}

		count = 0;
		for (Halfedge e : cycle1) {
			if (isOnBoundary1[e.getVertex().index]) {
				G1coord2D[e.getVertex().index] = pointsOnB1[count];
				count++;
			}
		}

		count = 0;
		for (Halfedge e : cycle2) {
			if (isOnBoundary2[e.getVertex().index]) {
				G2coord2D[e.getVertex().index] = pointsOnB2[count];
				count++;
			}
		}

		// The three layouts share one graph but each has its own coordinates, fixed boundary and
		// enclosed vertex set.
		planarTutteG0 = new IterativeTutteLayout2D(g, G0coord2D, isOnBoundary0,
				inside0);

		planarTutteG1 = new IterativeTutteLayout2D(g, G1coord2D, isOnBoundary1,
				inside1);
		planarTutteG2 = new IterativeTutteLayout2D(g, G2coord2D, isOnBoundary2,
				inside2);

		// These inner vertex counts feed getSides.
		nG0 = planarTutteG0.nInnerVertices;
		nG1 = planarTutteG1.nInnerVertices;
		nG2 = planarTutteG2.nInnerVertices;

		System.out.print("Initializing initial layout based on prisme "
				+ "decomposition and central projection...ok");

		System.out.println(" (inner vertices: " + "(|G0|="
				+ planarTutteG0.nInnerVertices + ", " + "|G1|="
				+ planarTutteG1.nInnerVertices + ", " + "|G2|="
				+ planarTutteG2.nInnerVertices + ")");
	}

	@Override
	public void computeOneIteration() {
		// this function is empty and is useless here
	}

	@Override
	public void computeLayout(int nbIterations) {

		// The planar layouts run first because the prism projection reads their 2D coordinates.
		planarTutteG0.computeLayout(nbIterations);
		planarTutteG1.computeLayout(nbIterations);
		planarTutteG2.computeLayout(nbIterations);

		final int N = g.sizeVertices();

		double r = 0.1;
		double halfHeight = getHeight(r);
		double[] sides = getSides();

		/** angle sizes of facets (computed w.r.t sizes of sides) */
		double[] angles = getAngles(sides);

		/** compute prisme projection */
		System.out.println("Computing prisme projection");
		computePrismeProjection(halfHeight, r, angles[0], angles[1], angles[2]);

		// inverse central projection
		System.out.println("Central projection on the sphere");
		// This runs last, replacing each node's point with its projection onto the unit sphere
		// centred at the origin.
		for (Node u : g.vertices)
			// projection centrale sur la sphère centrée à l'origine et de rayon
			// 1.
			u.setPoint(projectOnSphere(u.getPoint()));
	}

	/*************************************************************
	 * @brief Compute theoretical values for each facet
	 * @return
	 ***********************************************************/
	public double[] getSides() {
		// This is the face count of a triangulated disk with nG inner vertices and a boundary of
		// nPath_a + nPath_b vertices: 2*nG + boundary - 2. E.g. nG0=10, nPath0=4, nPath1=5 gives
		// 27.
		double nFaces0 = 2 * nG0 + nPath0 + nPath1 - 2;
		double nFaces1 = 2 * nG1 + nPath1 + nPath2 - 2;
		double nFaces2 = 2 * nG2 + nPath2 + nPath0 - 2;

		double ltot = nFaces0 + nFaces1 + nFaces2;
		double[] l = new double[3];
		// The shares sum to 1, so each is the fraction of all faces lying in that part.
		l[0] = nFaces0 / ltot;
		l[1] = nFaces1 / ltot;
		l[2] = nFaces2 / ltot;
		return l;
	}

	/*************************************************************
	 * @brief This function compute the angles of the prisme from the sides.
	 *        Those angles are obtained by comparing each side with respect to
	 *        the three trihedral angles of the prisme
	 * @param l
	 * @return
	 ***********************************************************/
	public double[] getAngles(double[] l) {
		System.out.print("Computing angles of prisme: ");
		double alpha0 = 0, alpha1 = 0, alpha2 = 0;
		/**
		 * ai represents the angle of the i th facet, in the order southern
		 * polar hat, northern polar hat, cone
		 */
		double lmin, beta0, beta1, beta2, l0, l1, l2;

		/** sort faces */
		lmin = l[0] + l[1] + l[2];
		// lmin starts at the total so that any smaller share replaces it. On ties the lower index
		// is kept.
		int indexmin0 = 0;
		for (int i = 0; i < 3; i++) {
			if (l[i] < lmin) {
				lmin = l[i];
				indexmin0 = i;
			}
		}

		lmin = l[0] + l[1] + l[2];
		int indexmin1 = 0;
		for (int i = 0; i < 3; i++) {
			if ((l[i] < lmin) && (i != indexmin0)) {
				lmin = l[i];
				indexmin1 = i;
			}
		}

		// indexmin2 is whichever index neither earlier pass picked.
		int indexmin2 = 0;
		for (int i = 0; i < 3; i++) {
			if ((i != indexmin0) && (i != indexmin1)) {
				indexmin2 = i;
			}
		}

		l0 = l[indexmin0];
		l1 = l[indexmin1];
		l2 = l[indexmin2];

		// The angles are proportional to the sorted shares and sum to 2π.
		beta0 = 2 * Math.PI * (l0) / (l0 + l1 + l2);
		beta1 = 2 * Math.PI * (l1) / (l0 + l1 + l2);
		beta2 = 2 * Math.PI - beta0 - beta1;

		// When the two smallest angles take at most half a turn, the other two are set equal. E.g.
		// shares 0.2, 0.3, 0.5 give beta0=0.4π and beta1=0.6π; their sum is π, so
		// beta1=beta2=0.8π.
		if ((beta0 + beta1) <= Math.PI) {
			beta1 = (2 * Math.PI - beta0) / 2;
			beta2 = beta1;
		}

		/**
		 * Computing the angle sizes of the prisme with respect to sides sizes
		 */
		if ((l[0] <= l[1]) && (l[1] <= l[2])) {
			alpha0 = 0;
			alpha1 = beta0;
			alpha2 = beta0 + beta1;
		}
		// These order cases overlap when shares are equal, and the last matching case sets the
		// angles. alpha0 is always 0. With shares 0.2, 0.3, 0.5 only the first case matches,
		// giving 0, 0.4π, 1.2π.
		if ((l[0] <= l[2]) && (l[2] <= l[1])) {
			alpha0 = 0;
			alpha1 = beta0;
			alpha2 = beta0 + beta2;
		}

		if ((l[1] <= l[0]) && (l[0] <= l[2])) {
			alpha0 = 0;
			alpha1 = beta1;
			alpha2 = beta1 + beta0;
		}
		if ((l[1] <= l[2]) && (l[2] <= l[0])) {
			alpha0 = 0;
			alpha1 = beta2;
			alpha2 = beta0 + beta2;
		}

		if ((l[2] <= l[0]) && (l[0] <= l[1])) {
			alpha0 = 0;
			alpha1 = beta1;
			alpha2 = beta1 + beta2;
		}
		if ((l[2] <= l[1]) && (l[1] <= l[0])) {
			alpha0 = 0;
			alpha1 = beta2;
			alpha2 = beta2 + beta1;
		}
		System.out.println("alpha0: " + alpha0 + "/alpha1: " + alpha1
				+ "/alpha2: " + alpha2);
		return new double[] { alpha0, alpha1, alpha2 };
	}

	/*************************************************************
	 * @brief
	 * @return
	 ***********************************************************/
	public double getHeight(double r) {
		double h = 1.2;
		return h;
	}

	/*************************************************************
	 * @brief Compute the prisme projection: the southern and northern poles
	 *        of the three prism edges are put at angles alpha0, alpha1 and
	 *        alpha2 on the cylinder of radius r, at heights -z/2 and z/2.
	 *        Each vertex inside or on the boundary of the 2D layout Gk
	 *        (k=0,1,2) is mapped onto the rectangle between prism edges k and
	 *        k+1 (mod 3); a vertex of several layouts keeps that of the last.
	 * @param z
	 * @param r
	 * @param alpha0
	 *            Angle of south pole
	 * @param alpha1
	 * @param alpha2
	 ***********************************************************/
	public void computePrismeProjection(double z, double r, double alpha0,
			double alpha1, double alpha2) {
		prismeHeight = z;
		south0 = getSouthPole(z, r, alpha0);
		south1 = getSouthPole(z, r, alpha1);
		south2 = getSouthPole(z, r, alpha2);
		north0 = getNorthPole(z, r, alpha0);
		north1 = getNorthPole(z, r, alpha1);
		north2 = getNorthPole(z, r, alpha2);
		// Frame k spans the prism edges of path k (y=0 in the drawing of Gk) and path k+1 (y=1);
		// x runs along the paths.
		RectangleFrame[] frames = { new RectangleFrame(north0, north1, south1),
				new RectangleFrame(north1, north2, south2),
				new RectangleFrame(north2, north0, south0) };
		Point_2[][] coord2D = { G0coord2D, G1coord2D, G2coord2D };
		boolean[][] inside = { inside0, inside1, inside2 };
		boolean[][] isOnBoundary = { isOnBoundary0, isOnBoundary1, isOnBoundary2 };
		for (int k = 0; k < 3; k++)
			for (Node u : g.vertices)
				if (inside[k][u.index] || isOnBoundary[k][u.index])
					u.setPoint(frames[k].mapTo3DPlane(coord2D[k][u.index].getX(),
							coord2D[k][u.index].getY(), 1.));
	}

	/*************************************************************
	 * @brief
	 * @param p
	 * @return
	 ***********************************************************/
	public Point_3 computeCentralProjection(Point_3 p) {
		throw new Error("To be completed");
	}

	/*************************************************************
	 * @brief Compute the position of the southern pole with respect to the
	 *        height h, the angle alpha and the radius r of the cylinder
	 * @param h
	 * @param r
	 * @param alpha
	 * @return
	 ***********************************************************/
	public Point_3 getSouthPole(double h, double r, double alpha) {
		// The pole sits on the circle of radius r at angle alpha, half the height below the
		// origin; e.g. h=1.2 puts it at z=-0.6.
		double x = r * Math.cos(alpha);
		double y = r * Math.sin(alpha);
		double z = -(h / 2.);
		return new Point_3(x, y, z);
	}

	/*************************************************************
	 * @brief Compute the position of the northern pole with respect to the
	 *        height h, the angle alpha and the radius r of the cylinder
	 * @param h
	 * @param r
	 * @param alpha
	 * @return
	 ***********************************************************/
	public Point_3 getNorthPole(double h, double r, double alpha) {
		// Mirror of getSouthPole, at z=+h/2.
		double x = r * Math.cos(alpha);
		double y = r * Math.sin(alpha);
		double z = h / 2.;
		return new Point_3(x, y, z);
	}

	@Override
	public void computeLayout(double tolerance) {
		// This overload runs only the planar layouts; node points are not projected onto the
		// sphere here.
		planarTutteG0.computeLayout(tolerance);
		planarTutteG1.computeLayout(tolerance);
		planarTutteG2.computeLayout(tolerance);

	}

	@Override
	public double computeTotalEnergy() {
		// Always reports 0.
		System.out.println("The energy is not defined for this layout");
		return 0;
	}

	protected void cooling() {
	}

	public void enableCooling() {
	}

	public void disableCooling() {
	}

	@Override
	public String toString() {
		String result = "Initial layout based on prisme decomposition and central projection \n";
		return result;
	}

	/** Various functions *************************** */

	/*************************************************************
	 * @brief Place equally on width and height the vertices of the top
	 *        (from x=width down to x=0, at y=height) and the vertices on the
	 *        bottom (from x=0 up to x=width, at y=0)
	 * @param width
	 * @param height
	 * @param widthTopBoundary
	 * @param widthBottomBoundary
	 ***********************************************************/
	public static Point_2[] verticesOnRectangleFrame(double width,
			double height, int widthTopBoundary, int widthBottomBoundary) {
		// Top points come first, running right to left, then bottom points left to right, so taken
		// in order they go around the frame. Both counts must be at least 2 for the spacing to be
		// finite. E.g. (1,1,3,2) gives (1,1),(0.5,1),(0,1),(0,0),(1,0).
		Point_2[] vertices = new Point_2[widthTopBoundary + widthBottomBoundary];
		// vertices on the top boundary
		double deltaX = (width) / (widthTopBoundary - 1), x, y;
		for (int i = 0; i < widthTopBoundary; i++) {
			x = width - deltaX * i;
			y = height;
			vertices[i] = new Point_2(x, y);
		}
		// vertices on the bottom boundary
		deltaX = (width) / (widthBottomBoundary - 1);
		for (int i = 0; i < widthBottomBoundary; i++) {
			x = deltaX * i;
			y = 0;
			vertices[widthTopBoundary + i] = new Point_2(x, y);
		}
		return vertices;
	}

}
