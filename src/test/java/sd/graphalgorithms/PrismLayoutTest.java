package sd.graphalgorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Jcg.geometry.Point_3;
import Jcg.polyhedron.Face;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;
import Jcg.util.DListNode;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import jdg.graph.Node;

import org.junit.Test;

import sd.layout.InitialLayoutPrismeShiftAlgorithm;
import sd.layout2D.RectangularFPPLayout;
import sd.util.MeshAlgorithms;
import sd.viewer.MeshRepresentation;

/**
 * The steps of the prism layout panel (PanelInitialPrismLayout), run headless on the sample
 * sphere mesh with the panel's default fields: pole faces 136 and 830, radius 2, FPP steps 4 and
 * avoid 3, prism height 0.6.
 */
public class PrismLayoutTest {

	static final String MESH = "data/icosphere.off";

	static MeshRepresentation load() {
		MeshRepresentation input = new MeshRepresentation(MESH);
		MeshAlgorithms.resetMeshIndices(input.mesh);
		return input;
	}

	/** step "3 disjoint paths" (computeShortestPaths) */
	static VertexPath[] computePaths(Polyhedron_3<Point_3> mesh) {
		VertexPath[] paths = DisjointPaths.getThreeShortestDisjointPaths(mesh, mesh.facets.get(136),
				mesh.facets.get(830), 2);
		assertTrue(DisjointPaths.checkDisjointPaths(mesh, paths, true));
		return paths;
	}

	/** steps "closest rivers" or "shortest rivers" (computeRivers), without the boundaries */
	static Face[][] computeRivers(Polyhedron_3<Point_3> mesh, RiverComputation r, boolean shortest) {
		if (shortest)
			return new Face[][] { r.computeShortestPathOnDual(mesh, r.s0, r.d0),
					r.computeShortestPathOnDual(mesh, r.s1, r.d1),
					r.computeShortestPathOnDual(mesh, r.s2, r.d2) };
		return new Face[][] { r.computeRiverClosestToTopPath(mesh, r.path0, r.path1),
				r.computeRiverClosestToTopPath(mesh, r.path1, r.path2),
				r.computeRiverClosestToTopPath(mesh, r.path2, r.path0) };
	}

	@Test
	public void sfppStepsGiveASphericalLayout() {
		MeshRepresentation input = load();
		Polyhedron_3<Point_3> mesh = input.mesh;
		int n = input.graph.sizeVertices();

		VertexPath[] paths = computePaths(mesh);
		assertEquals(n + 2, mesh.sizeOfVertices());

		RiverComputation r = new RiverComputation(mesh, paths);
		Face[][] rivers = computeRivers(mesh, r, false);
		assertTrue(r.checkRiver(mesh, rivers[0], r.d1));
		assertTrue(r.checkRiver(mesh, rivers[1], r.d2));
		assertTrue(r.checkRiver(mesh, rivers[2], r.d0));
		EdgePath[] borders = { r.getBottomBoundary(mesh, r.path0), r.getBottomBoundary(mesh, r.path1),
				r.getBottomBoundary(mesh, r.path2), r.getTopBoundary(mesh, r.path1),
				r.getTopBoundary(mesh, r.path2), r.getTopBoundary(mesh, r.path0) };
		for (EdgePath border : borders)
			assertTrue(border.isSimplePath(mesh));

		// canonical ordering
		int nV = mesh.sizeOfVertices(), nE = mesh.sizeOfHalfedges();
		int[][] xStretch = { new int[nE], new int[nE], new int[nE] };
		Halfedge[] left = new Halfedge[nV], right = new Halfedge[nV];
		RectangularCanonicalLabeling[] labelings = new RectangularCanonicalLabeling[6];
		for (int i = 0; i < 6; i++)
			labelings[i] = new BalancedRectangularCanonicalLabeling(mesh, borders[i], r.isOnPath,
					xStretch[i % 3], left, right, 4, 3);
		for (RectangularCanonicalLabeling labeling : labelings)
			labeling.performTraversal();

		// prism layout (the constructor checks that the six regions and the paths hold every
		// vertex), then project on sphere
		InitialLayoutPrismeShiftAlgorithm layout = new InitialLayoutPrismeShiftAlgorithm(input.graph,
				mesh, r.isOnPath, r.path0, r.path1, r.path2,
				new RectangularCanonicalLabeling[] { labelings[0], labelings[1], labelings[2] },
				new RectangularCanonicalLabeling[] { labelings[3], labelings[4], labelings[5] });
		RectangularFPPLayout.adjustDeltaX = 0;
		layout.computeDeltaStretch();
		layout.computeLayout2D();
		layout.prismHeight = 0.6;
		layout.adjustHeight = 0;
		layout.computeLayout(0);
		layout.mapPrismToSphere();

		for (Node u : input.graph.vertices) {
			Point_3 p = u.getPoint();
			assertEquals(1., Math.sqrt(p.x * p.x + p.y * p.y + p.z * p.z), 1e-9);
		}
	}

	@Test
	public void threePathsAreDisjointAndChordFree() {
		Polyhedron_3<Point_3> mesh = load().mesh;
		VertexPath[] paths = computePaths(mesh);
		Vertex south = mesh.vertices.get(mesh.sizeOfVertices() - 2);
		Vertex north = mesh.vertices.get(mesh.sizeOfVertices() - 1);

		Set<Vertex> seen = new HashSet<Vertex>();
		for (VertexPath p : paths) {
			LinkedList<Vertex> vertices = p.getVertices();
			assertEquals(south, vertices.getFirst());
			assertEquals(north, vertices.getLast());
			List<Halfedge> edges = p.getEdgesOnPath(mesh);
			assertEquals(vertices.size() - 1, edges.size());
			for (int i = 0; i < edges.size(); i++) {
				assertEquals(vertices.get(i), edges.get(i).getOpposite().getVertex());
				assertEquals(vertices.get(i + 1), edges.get(i).getVertex());
			}
			for (int i = 1; i < vertices.size() - 1; i++)
				assertTrue("paths share v" + vertices.get(i).index, seen.add(vertices.get(i)));
			// no edge joins two vertices of the path that are not consecutive on it
			for (int i = 0; i < vertices.size(); i++)
				for (int j = i + 2; j < vertices.size(); j++)
					assertEquals(null, VertexPath.getHalfedge(vertices.get(i), vertices.get(j)));
		}
	}

	@Test
	public void shortestPathsAndChordsOnSmallCases() {
		Polyhedron_3<Point_3> mesh = load().mesh;
		Vertex a = mesh.vertices.get(0);
		Halfedge e = a.getHalfedge();
		Vertex b = e.getOpposite().getVertex(), c = e.getNext().getVertex();

		// b, a, c: the edge b-c of the face (b, a, c) is a chord; b, c is a path without chords
		VertexPath withChord = new VertexPath();
		withChord.add(b);
		withChord.add(a);
		withChord.add(c);
		assertTrue(withChord.isSimplePath(mesh));
		assertFalse(withChord.isChordFree(mesh));
		VertexPath edge = new VertexPath();
		edge.add(b);
		edge.add(c);
		assertTrue(edge.isChordFree(mesh));

		// a shortest path has as many edges as the breadth-first distance; avoiding a vertex of
		// it gives another path around it
		Vertex far = MeshAlgorithms.getFarthestVertex(mesh, a);
		LinkedList<Vertex> seeds = new LinkedList<Vertex>();
		seeds.add(a);
		int distance = MeshAlgorithms.getDistancesFromVertexSet(mesh, seeds)[far.index];
		VertexPath p = MeshAlgorithms.computeShortestPath(mesh, a, far);
		assertEquals(distance + 1, p.getVertices().size());
		assertTrue(p.isSimplePath(mesh));

		java.util.ArrayList<VertexPath> avoid = new java.util.ArrayList<VertexPath>();
		avoid.add(p);
		VertexPath q = MeshAlgorithms.computeShortestDisjointPath(mesh, a, far, avoid);
		assertTrue(q.isSimplePath(mesh));
		for (int i = 1; i < q.getVertices().size() - 1; i++)
			assertFalse(p.getVertices().contains(q.getVertices().get(i)));
	}

	@Test
	public void riversDoNotCrossThePaths() {
		for (boolean shortest : new boolean[] { false, true }) {
			Polyhedron_3<Point_3> mesh = load().mesh;
			RiverComputation r = new RiverComputation(mesh, computePaths(mesh));
			Face[][] rivers = computeRivers(mesh, r, shortest);

			for (Face[] previous : rivers) {
				int length = 0;
				for (Object o : mesh.facets) {
					Face f = (Face) o;
					if (previous[f.index] == null)
						continue;
					length++;
					// the edge between a face of the river and the face before it is no path edge
					Halfedge h = f.getEdge();
					while (h.getOpposite().getFace() != previous[f.index])
						h = h.getNext();
					assertFalse(r.isOnPath[h.index]);
				}
				assertTrue(length > 0);
			}

			// each border runs along the river from one end of its path to the other, and the
			// two sides of a river share no vertex
			LinkedList<Halfedge>[] paths = r.getPaths();
			for (int i = 0; i < 3; i++) {
				LinkedList<Halfedge> path = paths[i], next = paths[(i + 1) % 3];
				Set<Vertex> bottom = checkBorder(r.getBottomBoundary(mesh, path),
						path.getLast().getOpposite().getVertex(), path.getFirst().getVertex());
				Set<Vertex> top = checkBorder(r.getTopBoundary(mesh, next), next.getFirst().getVertex(),
						next.getLast().getOpposite().getVertex());
				bottom.retainAll(top);
				assertTrue(bottom.isEmpty());
			}
		}
	}

	/**
	 * Checks that the border is a chain of halfedges from the source of its last halfedge to the
	 * target of its first one, and returns its vertices.
	 */
	static Set<Vertex> checkBorder(EdgePath border, Vertex first, Vertex last) {
		assertEquals(first, border.edges.getFirst().getElement().getVertex());
		assertEquals(last, border.edges.getLast().getElement().getOpposite().getVertex());
		Set<Vertex> result = new HashSet<Vertex>();
		result.add(last);
		for (DListNode<Halfedge> node = border.edges.getFirst(); node.getElement() != null; node = node.getNext()) {
			result.add(node.getElement().getVertex());
			if (node.getNext().getElement() != null)
				assertEquals(node.getElement().getOpposite().getVertex(),
						node.getNext().getElement().getVertex());
		}
		return result;
	}

	@Test
	public void adjacentPoleFacesAreRejected() {
		Polyhedron_3<Point_3> mesh = load().mesh;
		Face f = mesh.facets.get(830);
		Face g = f.getEdge().getOpposite().getFace();
		int nV = mesh.sizeOfVertices();
		try {
			DisjointPaths.getThreeShortestDisjointPaths(mesh, f, g, 2);
			fail("adjacent pole faces accepted");
		} catch (Error e) {
			assertEquals("Error: the two faces are adjacent", e.getMessage());
		}
		assertEquals(nV, mesh.sizeOfVertices());
	}

}
