/*
 * Adds to a geometric graph a table of faces, each an int array, and caches how many faces there
 * are when the table is set.
 */
package JalmeVan.core.graphs;

public class MeshGraph extends GeometricGraph {

	private int f; 
	private int[][] faces;
	
	public void setFaces(int[][] faces) {
		this.faces = faces;
		f = faces.length;
	}
	
	public int sizeOfFaces() {
		return f;
	}
	
	public int [][] getFaces() {
		return faces;
	}
	
}
