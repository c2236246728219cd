package jdg.io;

import Jcg.geometry.Point_3;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import tc.TC;

/**
 * Reads the graph of a mesh in OFF format: node i is the vertex i of the mesh, at its position,
 * and the edges are the sides of the faces.
 */
public class GraphReader_OFF extends GraphReader {

	public AdjacencyListGraph read(String filename) {
		System.out.print("Reading mesh graph " + filename + "...");
		AdjacencyListGraph g = new AdjacencyListGraph();

		TC.lectureDansFichier(filename);
		TC.lireLigne(); // "OFF"
		String[] tab = TC.motsDeChaine(TC.lireLigne());
		int nVertices = Integer.parseInt(tab[0]);
		int nFaces = Integer.parseInt(tab[1]);

		for (int i = 0; i < nVertices; i++) {
			tab = TC.motsDeChaine(TC.lireLigne());
			Node u = new Node(i);
			u.setPoint(new Point_3(Double.parseDouble(tab[0]), Double.parseDouble(tab[1]), Double.parseDouble(tab[2])));
			g.addNode(u);
		}
		for (int f = 0; f < nFaces; f++) {
			tab = TC.motsDeChaine(TC.lireLigne());
			int degree = Integer.parseInt(tab[0]);
			for (int k = 0; k < degree; k++) {
				Node u = g.getNode(Integer.parseInt(tab[1 + k]));
				Node v = g.getNode(Integer.parseInt(tab[1 + (k + 1) % degree]));
				g.addEdge(u, v);
			}
		}
		TC.lectureEntreeStandard();

		System.out.println("done (" + g.sizeVertices() + " nodes)");
		return g;
	}

}
