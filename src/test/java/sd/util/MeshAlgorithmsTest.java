/*
 * Checks the mesh utilities on the icosahedron, loaded through PrismLayoutTest.load: the OFF and
 * edge-list exports read back against the source mesh and graph, breadth-first distances and the
 * farthest vertex from one vertex, and the vertices and halfedges on each side of a closed cycle
 * of halfedges. Each test calls load itself, so the points and the facet tag changed in the export
 * test are set on its own copy.
 */
package sd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Jcg.geometry.Point_3;
import Jcg.mesh.MeshLoader;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedList;
import java.util.List;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import org.junit.Test;

import sd.graphalgorithms.PrismLayoutTest;
import sd.viewer.MeshRepresentation;

/**
 * MeshAlgorithms on the icosahedron (12 vertices, 30 edges, 20 faces).
 */
public class MeshAlgorithmsTest {

	/** The exports of the export panel (OFF of the 3D mesh, OFF of the layout and its edges) */
	@Test
	public void exportsReadBack() throws Exception {
		MeshRepresentation input = PrismLayoutTest.load("data/icosahedron.off");
		Polyhedron_3<Point_3> mesh = input.mesh;
		AdjacencyListGraph g = input.graph;
		// Node i goes to (i, 2i, 3i), e.g. node 4 to (4, 8, 12), so the layout export can be told
		// apart from the mesh coordinates.
		for (Node u : g.vertices)
			u.setPoint(new Point_3(u.index, 2 * u.index, 3 * u.index));
		// The tagged facet is expected to come out red in the colored export and the untagged ones
		// light grey.
		mesh.facets.get(0).tag = 1;
		File off = File.createTempFile("layout", ".off");
		File edges = File.createTempFile("layout", ".edges");
		File colored = File.createTempFile("mesh", ".off");
		try {
			// The layout export should take the graph node points and keep the mesh faces in
			// order, which the first vertex index of each face checks.
			MeshAlgorithms.writePolyhedronToOFF(mesh, g, off.getPath(), false, false);
			Polyhedron_3<Point_3> layout = MeshLoader.getSurfaceMesh(off.getPath());
			assertEquals(12, layout.sizeOfVertices());
			assertEquals(20, layout.sizeOfFacets());
			for (int i = 0; i < 12; i++)
				assertEquals(g.getNode(i).getPoint(), layout.vertices.get(i).getPoint());
			for (int i = 0; i < 20; i++)
				assertEquals(mesh.facets.get(i).getVertexIndices(mesh)[0],
						layout.facets.get(i).getVertexIndices(layout)[0]);

			MeshAlgorithms.exportEdgesToFile(g, edges.getPath());
			List<String> lines = Files.readAllLines(edges.toPath());
			// One line per undirected edge: each edge is written once, with the smaller index
			// first.
			assertEquals(30, lines.size());
			for (String line : lines) {
				String[] w = line.split(" ");
				int i = Integer.parseInt(w[0]), j = Integer.parseInt(w[1]);
				assertTrue(i < j && g.adjacent(g.getNode(i), g.getNode(j)));
			}

			MeshAlgorithms.writeColoredPolyhedronToOFF(mesh, colored.getPath());
			lines = Files.readAllLines(colored.toPath());
			assertEquals(mesh.vertices.get(0).getPoint(), MeshLoader.getSurfaceMesh(colored.getPath())
					.vertices.get(0).getPoint());
			assertTrue(lines.get(2 + 12).endsWith(" 255 0 0"));
			assertTrue(lines.get(2 + 13).endsWith(" 240 240 240"));
		} finally {
			off.delete();
			edges.delete();
			colored.delete();
		}
	}

	@Test
	public void distancesAndFarthestVertex() {
		Polyhedron_3<Point_3> mesh = PrismLayoutTest.load("data/icosahedron.off").mesh;
		Vertex<Point_3> v = mesh.vertices.get(0);
		LinkedList<Vertex> seeds = new LinkedList<Vertex>();
		seeds.add(v);
		int[] distance = MeshAlgorithms.getDistancesFromVertexSet(mesh, seeds);
		// The icosahedron has diameter 3 in edges, so distances fall in 0..3, and 1 + 5 + 5 + 1 =
		// 12 vertices.
		int[] count = new int[4];
		for (int d : distance)
			count[d]++;
		assertEquals(1, count[0]);
		assertEquals(5, count[1]);
		assertEquals(5, count[2]);
		assertEquals(1, count[3]);

		// the farthest vertex is the antipode
		Point_3 p = v.getPoint(), q = (Point_3) MeshAlgorithms.getFarthestVertex(mesh, v).getPoint();
		assertEquals(-p.x, q.x, 1e-9);
		assertEquals(-p.y, q.y, 1e-9);
		assertEquals(-p.z, q.z, 1e-9);

		// the neighbours of a vertex of the icosahedron surround it in a plane
		Point_3 b = MeshAlgorithms.getNeighborsBarycenter(v);
		// The barycenter lies on the line through the origin and v, so b is a multiple of p and
		// b.x/p.x equals b.y/p.y.
		assertEquals(0., b.x / p.x - b.y / p.y, 1e-6);
	}

	/** The link of a vertex, seen from the vertex, and seen from the other side */
	@Test
	public void innerVerticesAndEdgesOfACycle() {
		Polyhedron_3<Point_3> mesh = PrismLayoutTest.load("data/icosahedron.off").mesh;
		Vertex v = mesh.vertices.get(0);
		LinkedList<Halfedge> link = new LinkedList<Halfedge>();
		LinkedList<Halfedge> reverse = new LinkedList<Halfedge>();
		// In each triangle around v, the next of an outgoing halfedge is the edge opposite v, so
		// these halfedges form the link cycle; their opposites, prepended, run the same cycle the
		// other way.
		for (Object o : v.getOutgoingHalfedges()) {
			link.add(((Halfedge) o).getNext());
			reverse.addFirst(((Halfedge) o).getNext().getOpposite());
		}

		boolean[] inside = MeshAlgorithms.getInnerVertices(mesh, link);
		boolean[] outside = MeshAlgorithms.getInnerVertices(mesh, reverse);
		int countInside = 0, countOutside = 0;
		for (int i = 0; i < 12; i++) {
			countInside += inside[i] ? 1 : 0;
			countOutside += outside[i] ? 1 : 0;
		}
		assertTrue(inside[v.index]);
		assertEquals(1, countInside);
		// Seen from the other side, 12 vertices minus v minus the 5 link vertices leaves 6.
		assertEquals(6, countOutside);

		int innerEdges = 0, outerEdges = 0;
		// The flags are per halfedge, so each inner edge counts twice.
		for (boolean b : MeshAlgorithms.getInnerEdges(mesh, link, inside))
			innerEdges += b ? 1 : 0;
		for (boolean b : MeshAlgorithms.getInnerEdges(mesh, reverse, outside))
			outerEdges += b ? 1 : 0;
		// 5 spokes inside, 20 edges outside, 5 on the cycle (two halfedges each)
		assertEquals(10, innerEdges);
		assertEquals(40, outerEdges);
	}

}
