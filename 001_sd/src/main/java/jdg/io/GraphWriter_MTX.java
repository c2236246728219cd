package jdg.io;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import tc.TC;

/**
 * Writes a graph as a symmetric pattern matrix in Matrix Market format: each edge (u, v) with u > v
 * is the entry (u+1, v+1) of the lower triangle.
 */
public class GraphWriter_MTX extends GraphWriter {

	public void write(AdjacencyListGraph g, String filename) {
		System.out.print("Writing Matrix Market file " + filename + "...");
		int n = g.sizeVertices();
		TC.ecritureDansNouveauFichier(filename);
		TC.println("%%MatrixMarket matrix coordinate pattern symmetric");
		TC.println(n + " " + n + " " + g.sizeEdges());
		for (Node u : g.vertices)
			for (Node v : u.neighbors)
				if (u.index > v.index)
					TC.println((u.index + 1) + " " + (v.index + 1));
		TC.ecritureSortieStandard();
		System.out.println("done");
	}

	/**
	 * Writes the vertex colors as a dense n x 3 matrix in Matrix Market format (column by column:
	 * all red values, then green, then blue).
	 * 
	 * @param colors
	 *            the RGB color of each vertex
	 */
	public void encodeColors(float[][] colors, String filename) {
		System.out.print("Writing vertex colors " + filename + "...");
		TC.ecritureDansNouveauFichier(filename);
		TC.println("%%MatrixMarket matrix array real general");
		TC.println(colors.length + " 3");
		for (int c = 0; c < 3; c++)
			for (int i = 0; i < colors.length; i++)
				TC.println(colors[i][c]);
		TC.ecritureSortieStandard();
		System.out.println("done");
	}

}
