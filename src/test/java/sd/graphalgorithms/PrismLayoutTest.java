package sd.graphalgorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Jcg.geometry.GeometricOperations_3;
import Jcg.geometry.Point_3;
import Jcg.polyhedron.Face;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;
import Jcg.util.DListNode;

import java.awt.Frame;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import jdg.graph.AdjacencyListGraph;

import org.junit.Test;

import sd.SFPPLayoutComputation;
import sd.layout.SphericalLayout;
import sd.util.MeshAlgorithms;
import sd.viewer.MeshRepresentation;
import sd.viewer.PanelInitialPrismLayout;
import sd.viewer.SurfaceMeshRendering;
import sd.viewer.Viewer2D;

/**
 * The steps of the prism layout panel (PanelInitialPrismLayout), run by its own methods without
 * window on the sample sphere mesh, with the panel's default fields.
 */
public class PrismLayoutTest {

	static final String MESH = "data/icosphere.off";

	/** the mesh read as the sd mains read it, its indices reset */
	public static MeshRepresentation load(String file) {
		MeshRepresentation input = new MeshRepresentation(file);
		MeshAlgorithms.resetMeshIndices(input.mesh);
		return input;
	}

	/** the prism layout panel of SFPPLayoutComputation on the sample mesh, not started */
	static PanelInitialPrismLayout panel() {
		SFPPLayoutComputation viewer = new SFPPLayoutComputation();
		SFPPLayoutComputation.input = load(MESH);
		viewer.meshRendering = new SurfaceMeshRendering(viewer, SFPPLayoutComputation.input);
		return new PanelInitialPrismLayout(viewer, 0, 280, 280);
	}

	@Test
	public void sfppStepsGiveASphericalLayout() {
		PanelInitialPrismLayout panel = panel();
		MeshRepresentation input = SFPPLayoutComputation.input;
		int n = input.graph.sizeVertices();
		// from no geometry: the steps of the buttons, in their order, place every vertex (with
		// smoothing iterations: without them, 9 faces inside the regions are turned over)
		for (Vertex<Point_3> v : input.mesh.vertices)
			v.setPoint(new Point_3(0., 0., 0.));
		SphericalLayout.setRandomPointsOnSphere(input.graph);
		panel.fieldMaxIterations.setText("50");
		panel.computeShortestPaths();
		assertEquals(n + 2, input.mesh.sizeOfVertices());
		panel.computeRivers(false);
		panel.computeCanonicalLabeling();
		panel.computeRectangular2DLayoutShift();
		panel.computePrismLayout();
		panel.computeSphericalLayout();
		assertNoFlippedFace(input.mesh, input.graph);

		// reset drops what was computed on the former graph: the slider has no layout to redo
		panel.reset();
		assertNull(panel.riverComputation);
		assertNull(panel.labelingTop2);
		assertNull(panel.initialLayoutShift);
	}

	@Test
	public void stepsFieldSetsTheLabeling() {
		int[][] orderings = new int[2][];
		for (int i = 0; i < 2; i++) {
			PanelInitialPrismLayout panel = panel();
			panel.fieldFPPSteps.setText(i == 0 ? "0" : "4");
			panel.computeShortestPaths();
			panel.computeRivers(false);
			panel.computeCanonicalLabeling();
			orderings[i] = panel.labelingBottom0.reverseCanonicalOrdering;
		}
		assertFalse(Arrays.equals(orderings[0], orderings[1]));
	}

	@Test
	public void rectangularLayoutIsDrawn() {
		MeshRepresentation input = load(MESH);
		int n = input.graph.sizeVertices();
		double[] x = new double[n], y = new double[n];
		for (int i = 0; i < n; i++) {
			x[i] = i % 20;
			y[i] = i / 20;
		}
		// one coordinate per vertex, while the halfedges of the mesh are many more
		Viewer2D.draw2D(x, y, input.graph, input.mesh);
		for (Frame f : Frame.getFrames())
			if ("Fenetre".equals(f.getTitle()))
				f.dispose();
	}

	/**
	 * Checks that no face is turned over: each face turns counterclockwise around the center, as
	 * on the input sphere. The faces at the poles (not in g) are left out.
	 */
	public static void assertNoFlippedFace(Polyhedron_3<Point_3> mesh, AdjacencyListGraph g) {
		Point_3 center = new Point_3(0., 0., 0.);
		for (Face<Point_3> f : mesh.facets) {
			int[] t = f.getVertexIndices(mesh);
			if (Math.max(t[0], Math.max(t[1], t[2])) < g.sizeVertices())
				assertEquals(1, GeometricOperations_3.orientation(center, g.getNode(t[0]).getPoint(),
						g.getNode(t[1]).getPoint(), g.getNode(t[2]).getPoint()));
		}
	}

	@Test
	public void threePathsAreDisjointAndChordFree() {
		PanelInitialPrismLayout panel = panel();
		panel.computeShortestPaths();
		Polyhedron_3<Point_3> mesh = SFPPLayoutComputation.input.mesh;
		VertexPath[] paths = panel.disjointPaths;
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
		Polyhedron_3<Point_3> mesh = load(MESH).mesh;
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
		PanelInitialPrismLayout panel = panel();
		panel.computeShortestPaths();
		Polyhedron_3<Point_3> mesh = SFPPLayoutComputation.input.mesh;
		for (boolean shortest : new boolean[] { false, true }) {
			panel.computeRivers(shortest);
			RiverComputation r = panel.riverComputation;
			// a river crosses halfedges that are not on the paths
			for (LinkedList<Halfedge> river : r.rivers) {
				assertFalse(river.isEmpty());
				for (Halfedge h : river)
					assertFalse(r.isOnPath[h.index]);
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
		Polyhedron_3<Point_3> mesh = load(MESH).mesh;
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
