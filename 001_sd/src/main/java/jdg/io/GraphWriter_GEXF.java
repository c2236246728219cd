package jdg.io;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import tc.TC;

/**
 * Writes a graph in GEXF format, with the node positions multiplied by a scale factor.
 */
public class GraphWriter_GEXF extends GraphWriter {

	private double scale; // scale factor of the positions

	public GraphWriter_GEXF() {
		this.scale = 1.0;
	}

	/**
	 * @param scale
	 *            the scale factor of the positions (e.g. 1000 for a layout on the unit sphere)
	 */
	public GraphWriter_GEXF(int scale) {
		this.scale = scale;
	}

	public void write(AdjacencyListGraph g, String filename) {
		System.out.print("Writing GEXF file " + filename + "...");
		TC.ecritureDansNouveauFichier(filename);
		TC.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		TC.println("<gexf xmlns=\"http://www.gexf.net/1.2draft\" xmlns:viz=\"http://www.gexf.net/1.2draft/viz\" version=\"1.2\">");
		TC.println("<graph mode=\"static\" defaultedgetype=\"undirected\">");
		TC.println("<nodes>");
		for (Node u : g.vertices) {
			TC.println("<node id=\"" + u.index + "\" label=\"" + u.index + "\">");
			TC.println("<viz:position x=\"" + scale * u.getPoint().getX() + "\" y=\"" + scale * u.getPoint().getY() + "\" z=\"" + scale * u.getPoint().getZ() + "\"/>");
			TC.println("</node>");
		}
		TC.println("</nodes>");
		TC.println("<edges>");
		int count = 0;
		for (Node u : g.vertices)
			for (Node v : u.neighbors)
				if (u.index < v.index) {
					TC.println("<edge id=\"" + count + "\" source=\"" + u.index + "\" target=\"" + v.index + "\"/>");
					count++;
				}
		TC.println("</edges>");
		TC.println("</graph>");
		TC.println("</gexf>");
		TC.ecritureSortieStandard();
		System.out.println("done");
	}

}
