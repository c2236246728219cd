package sd.old;

import static org.junit.Assert.assertEquals;

import Jcg.geometry.Point_3;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import org.junit.Test;

import sd.graphalgorithms.DisjointPaths;
import sd.graphalgorithms.RiverComputation;
import sd.graphalgorithms.VertexPath;
import sd.util.MeshAlgorithms;
import sd.viewer.MeshRepresentation;

/**
 * The prism layout built from three Tutte drawings, fed with the three paths of the prism layout
 * panel (pole faces 136 and 830 of the sample sphere mesh): every vertex ends on the unit sphere.
 */
public class InitialLayoutPrismeTutteTest {

	@Test
	public void everyVertexEndsOnTheSphere() {
		MeshRepresentation input = new MeshRepresentation("data/icosphere.off");
		Polyhedron_3<Point_3> mesh = input.mesh;
		MeshAlgorithms.resetMeshIndices(mesh);
		VertexPath[] paths = DisjointPaths.getThreeShortestDisjointPaths(mesh, mesh.facets.get(136),
				mesh.facets.get(830), 2);
		RiverComputation rivers = new RiverComputation(mesh, paths);

		// the graph of the mesh with its two poles
		AdjacencyListGraph g = new AdjacencyListGraph();
		for (Vertex<Point_3> v : mesh.vertices) {
			Node u = new Node(v.index);
			u.setPoint(v.getPoint());
			g.addNode(u);
		}
		for (Halfedge<Point_3> h : mesh.halfedges)
			g.getNode(h.getVertex().index).addNeighbor(g.getNode(h.getOpposite().getVertex().index));

		InitialLayoutPrismeTutte layout = new InitialLayoutPrismeTutte(g, mesh, rivers.path0,
				rivers.path1, rivers.path2);
		layout.computeLayout(50);
		for (Node u : g.vertices) {
			Point_3 p = u.getPoint();
			assertEquals(1., Math.sqrt(p.x * p.x + p.y * p.y + p.z * p.z), 1e-9);
		}
	}
}
