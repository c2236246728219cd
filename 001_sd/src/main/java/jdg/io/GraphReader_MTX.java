package jdg.io;

import jdg.graph.AdjacencyListGraph;

import tc.TC;

/**
 * Reads a Matrix Market file (coordinate format): after the '%' comments, a line "rows columns entries",
 * then one entry "i j [value]" per line, numbered from 1.
 * Every off-diagonal entry (i, j) becomes the undirected edge (i-1, j-1).
 */
public class GraphReader_MTX extends GraphReader {

	public AdjacencyListGraph read(String filename) {
		System.out.print("Reading Matrix Market file " + filename + "...");
		AdjacencyListGraph g = null;

		TC.lectureDansFichier(filename);
		while (!TC.finEntree()) {
			String line = TC.lireLigne();
			String[] tab = TC.motsDeChaine(line);
			if (line.startsWith("%") || tab.length < 2)
				continue;
			int i = Integer.parseInt(tab[0]);
			int j = Integer.parseInt(tab[1]);
			if (g == null) // the size line: rows and columns
				g = createNodes(Math.max(i, j));
			else if (i != j)
				g.addEdge(g.getNode(i - 1), g.getNode(j - 1));
		}
		TC.lectureEntreeStandard();

		System.out.println("done (" + g.sizeVertices() + " nodes)");
		return g;
	}

}
