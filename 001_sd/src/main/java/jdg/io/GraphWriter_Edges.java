package jdg.io;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import tc.TC;

/**
 * Writes the edge list of a graph: one edge "u v" per line (u < v), nodes numbered from 0.
 */
public class GraphWriter_Edges extends GraphWriter {

	public void write(AdjacencyListGraph g, String filename) {
		System.out.print("Writing edge list " + filename + "...");
		TC.ecritureDansNouveauFichier(filename);
		for (Node u : g.vertices)
			for (Node v : u.neighbors)
				if (u.index < v.index)
					TC.println(u.index + " " + v.index);
		TC.ecritureSortieStandard();
		System.out.println("done");
	}

}
