package JalmeVan.io;

import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.core.graphs.MeshGraph;
import Jcg.geometry.Point_3;
import Jcg.mesh.MeshLoader;
import Jcg.polyhedron.Polyhedron_3;

/**
 * Static class which reads mesh graphs from OFF files.
 */
public class MeshReader {

	/**
	 * Reads a mesh graph from a file in OFF format. Edges (of weight 1) are built along the face
	 * boundaries.
	 *
	 * @param filename - filename of the file storing the mesh
	 * @return created mesh graph
	 */
	public static MeshGraph readMeshGraph(String filename) {
		System.out.println("Reading mesh graph from file: "+filename);
		Polyhedron_3<Point_3> mesh = MeshLoader.getSurfaceMesh(filename);
		int vertices = mesh.sizeOfVertices();
		int faces = mesh.sizeOfFacets();
		double[][] coordinates=new double[3][vertices];
		for (int v = 0; v < vertices; v++)
			for (int c = 0; c < 3; c++)
				coordinates[c][v] = mesh.vertices.get(v).getPoint().getCartesian(c).doubleValue();
		EdgeListGraph edges = new EdgeListGraph();
		edges.height=vertices;
		edges.width=vertices;
		int[][] faceArray=new int[faces][];
		for (int f = 0; f < faces; f++){
			faceArray[f]=mesh.facets.get(f).getVertexIndices(mesh);
			// a face of k vertices gives k edges along its boundary
			for (int t = 0; t < faceArray[f].length; t++)
				edges.add(faceArray[f][t], faceArray[f][(t+1)%faceArray[f].length], 1);
		}
		edges.unmakeSymmetric();
		MeshGraph result = new MeshGraph();
		result.setCoordinates(coordinates);
		result.setEdges(edges);
		result.setFaces(faceArray);
		System.out.println("Mesh graph created");
		return result;
	}

	/**
	 * Reads the number of vertices of a mesh from a file in OFF format.
	 */
	public static int readMeshSize(String filename) {
		return MeshLoader.getSurfaceMesh(filename).sizeOfVertices();
	}
}
