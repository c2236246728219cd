package JalmeVan.old.graphs;

import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.io.GraphReader;

/**
 * Static class which reads graphs from a list of their edges (each edge only once).
 *
 */
@Deprecated
public class OldGraphReader {

	/**
	 * Reads graph from edge list (each edge exactly once), creates a new graph instance and returns it.
	 *
	 * @param filename - filename of the file storing edge list
	 * @return new Graph class instance
	 */
	@Deprecated
	public static OldGraph readEdgeList(String filename) {
		EdgeListGraph oae = GraphReader.readListOfUnweightedEdges(filename);
		// The vertex count is taken before unmakeSymmetric.
		int vertices = oae.height;
		oae.unmakeSymmetric();
		// The result is an OldMesh without faces.
		OldGraph result = new OldMesh();
		result.setEdges(oae);
		// Overwrites n from setEdges with the height read before unmakeSymmetric.
		result.setN(vertices);
		return result;
	}
		
}
