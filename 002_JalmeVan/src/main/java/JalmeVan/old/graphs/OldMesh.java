package JalmeVan.old.graphs;

/**
 * Class of graph with faces. Stores faces as integer arrays (array of vertex indices). Methods are setFaces (to set faces and compute f - number of faces), sizeOfFaces and getFaces (to get face description).
 *
 */
@Deprecated
public class OldMesh extends OldGraph {
	private int f;
	private int[][] faces;
	
	/**
	 * Sets faces and calculates number of faces f.
	 *
	 * @param faces - faces of the mesh graph
	 */
	public void setFaces(int[][] faces) {
		// A null array throws on faces.length.
		this.faces=faces;
		// f always equals faces.length as of the last setFaces call.
		this.f=faces.length;
	}
	
	/**
	 * Returns number of faces.
	 *
	 * @return f - number of faces of a mesh graph
	 */
	public int sizeOfFaces() {
		return this.f;
	}
	
	/**
	 * Returns faces (not edges) of a mesh graph.
	 *
	 * @return faces
	 */
	public int[][] getFaces() {
		return this.faces;
	}
}
