package JalmeVan.io;

import JalmeVan.core.graphs.EdgeListGraph;

/**
 * Static class which writes graphs as a list of their edges: one line "u v weight" per edge.
 */
public class GraphWriter {

	public static void edgeListToFile(EdgeListGraph edges, String filename) {
		OwnWriter OW = new OwnWriter(filename);
		OW.write(edges.toString());
	}
}
