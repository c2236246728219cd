package jdg.io;

import Jcg.geometry.Point_3;
import Jcg.mesh.MeshLoader;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

/**
 * Reads the graph of a mesh in OFF format: node i is the vertex i of the mesh, at its position,
 * and the edges are the sides of the faces.
 */
public class GraphReader_OFF extends GraphReader {

	public AdjacencyListGraph read(String filename) {
		System.out.print("Reading mesh graph " + filename + "...");
		AdjacencyListGraph g = new AdjacencyListGraph();

		Polyhedron_3<Point_3> mesh = MeshLoader.getSurfaceMesh(filename);
		for (Vertex<Point_3> v : mesh.vertices) {
			Node u = new Node(v.index);
			u.setPoint(v.getPoint());
			g.addNode(u);
		}
		for (Halfedge<Point_3> h : mesh.halfedges)
			g.addEdge(g.getNode(h.getPrev().getVertex().index), g.getNode(h.getVertex().index));

		System.out.println("done (" + g.sizeVertices() + " nodes)");
		return g;
	}

}
