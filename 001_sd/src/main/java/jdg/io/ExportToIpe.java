package jdg.io;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import sd.viewer.ExportLayoutToIpe;

import tc.TC;

/**
 * Exports a 2D graph layout (x and y of the node positions) to a file in the Ipe format: the header
 * comes from the template ipe/sample.ipe, then black straight edges, then one colored disk per node.
 */
public class ExportToIpe {

	private int prec = 2; // decimal places of the coordinates

	/**
	 * @param g
	 *            the graph
	 * @param colors
	 *            the RGB color of each node (values in 0..255)
	 * @param filename
	 *            the output file
	 */
	public void write(AdjacencyListGraph g, float[][] colors, String filename) {
		System.out.print("Exporting graph layout to file in Ipe format (" + filename + ")...");
		TC.ecritureDansNouveauFichier(filename);
		ExportLayoutToIpe.writeHeader("ipe/sample.ipe");
		for (Node u : g.vertices)
			for (Node v : u.neighbors)
				if (u.index < v.index) {
					TC.println("<path layer=\"alpha\" stroke=\"black\">");
					TC.println(coordinates(u) + " m");
					TC.println(coordinates(v) + " l");
					TC.println("</path>");
				}
		for (Node u : g.vertices) {
			float[] c = colors[u.index];
			String color = c[0] / 255.0f + " " + c[1] / 255.0f + " " + c[2] / 255.0f;
			TC.println("<use layer=\"alpha\" name=\"mark/disk(sx)\" pos=\"" + coordinates(u) + "\" size=\"large\" stroke=\"" + color + "\"/>");
		}
		TC.println("</page>");
		TC.println("</ipe>");
		TC.ecritureSortieStandard();
		System.out.println("done");
	}

	private String coordinates(Node u) {
		return ExportLayoutToIpe.roundNumber(u.getPoint().getX(), prec) + " " + ExportLayoutToIpe.roundNumber(u.getPoint().getY(), prec);
	}

}
