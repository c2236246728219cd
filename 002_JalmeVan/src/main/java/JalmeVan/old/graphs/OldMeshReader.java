package JalmeVan.old.graphs;

import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.io.OwnReader;

/**
 * Static class which reads mesh graphs from OFF files.
 *
 */
@Deprecated
public class OldMeshReader {

	/**
	 * Reads a mesh graph from a file in OFF format: vertex count and face count, then the coordinates of every vertex, then every face as its vertex count followed by its vertex indices. Edges are built along the face boundaries.
	 *
	 * @param filename - filename of the file storing the mesh
	 * @return created Mesh
	 */
	@Deprecated
	public static OldMesh readOFF(String filename) {
		System.out.println("Reading mesh graph from file: "+filename);
		OwnReader OR = new OwnReader(filename);
		int vertices = OR.readInt();
		int faces = OR.readInt();
		double[][] coordinates=new double[3][vertices];
		// x, y and z are the rows of coordinates, so filling them fills coordinates.
		double[] x = coordinates[0];
		double[] y = coordinates[1];
		double[] z = coordinates[2];
		for (int v = 0; v < vertices; v++){
			x[v] = OR.readDouble();
			y[v] = OR.readDouble();
			z[v] = OR.readDouble();
		}
		EdgeListGraph oae = new EdgeListGraph();
		oae.height=vertices;
		oae.width=vertices;
		int type;
		int[][] faceArray=new int[faces][];
		for (int f = 0; f < faces; f++){
			// type must be at least 1, or faceArray[f][type-1] indexes at -1.
			type=OR.readInt();
			faceArray[f]=new int[type];
			int first=OR.readInt();
			int current=first;
			int t;
			// A face of k vertices adds k-1 consecutive edges plus the closing one. For example, 3
			// a b c gives a-b, b-c, c-a.
			for (t = 0; t < type-1; t++){
				faceArray[f][t]=current;
				int next=OR.readInt();
				oae.add(current, next, 1);
				current=next;
			}
			faceArray[f][type-1]=current;
			// close the face boundary
			oae.add(current, first, 1);
		}
		oae.unmakeSymmetric();
		OldMesh result = new OldMesh();
		result.setCoordinates(coordinates);
		result.setEdges(oae);
		// Overwrites n with the vertex count from the file.
		result.setN(vertices);
		result.setFaces(faceArray);
		System.out.println("Mesh graph created");
		return result;
	}
}
