package jdg.io;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import tc.TC;

/**
 * Writes a graph in Pajek format (.net): the vertices, numbered from 1, with their positions,
 * then the edges.
 */
public class GraphWriter_Pajek extends GraphWriter {

	public void write(AdjacencyListGraph g, String filename) {
		System.out.print("Writing Pajek file " + filename + "...");
		TC.ecritureDansNouveauFichier(filename);
		TC.println("*Vertices " + g.sizeVertices());
		for (Node u : g.vertices)
			TC.println((u.index + 1) + " \"" + u.index + "\" " + u.getPoint().getX() + " " + u.getPoint().getY() + " " + u.getPoint().getZ());
		TC.println("*Edges");
		for (Node u : g.vertices)
			for (Node v : u.neighbors)
				if (u.index < v.index)
					TC.println((u.index + 1) + " " + (v.index + 1));
		TC.ecritureSortieStandard();
		System.out.println("done");
	}

}
