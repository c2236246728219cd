package JalmeVan.applications;

import JalmeVan.core.iterativesolvers.Solver;

import Jcg.geometry.Point_;
import Jcg.geometry.Point_2;
import Jcg.graph.arraybased.drawing.ArrayBasedGraphDrawing;
import Jcg.io.IO;

/**
 * the abstract class shared by TutteBarycentricDrawing 
 * and TutteStretchDrawing 
 */

public abstract class TutteDrawing<X extends Point_> extends ArrayBasedGraphDrawing<X> {
	
	/** fields **/
	public Solver linearSolver;  // the solver used for linear system
	
	public int[]     exteriorVertices;
	public Point_[] exteriorPoints;
	public boolean[]    isOnBoundary;
	
	/** methods **/
	
	public TutteDrawing() {
	}
	
	@Override
	public void computeDrawing() {
		throw new Error("To be completed");
	}
	
	/**
	 * computes the n vertices of a regular polygon of radius r centered at the origin
	 */
	public static Point_2[] regularPolygonVertices(int n, double r) {
		Point_2[] vertices = new Point_2[n];
		for(int i=0;i<n;i++) {
			// Vertex i sits at angle 2*pi*i/n, counterclockwise from (r,0). For n=4 and r=1 this
			// gives about (1,0), (0,1), (-1,0), (0,-1). n=0 returns an empty array.
			double x=r*Math.cos(2*Math.PI/n*i);
			double y=r*Math.sin(2*Math.PI/n*i);
			
			vertices[i]=new Point_2(x,y);			
		}
		return vertices;
	}
	
	/** The indices are from 0 to the number of vertices - 1 */
	public static int[] getRootFace(String filename, int r) {
		int[] result = null;

		System.out.print("Chosing the root face (from OFF file): "); System.out.println(filename);
		IO.readTextFile(filename);

		// The first line is the OFF header, and the second holds the vertex and face counts.
		String line = IO.readLine();
		line = IO.readLine();
		String[] w = IO.wordsFromString(line); 
		int sizeVertices = Integer.parseInt(w[0]);
		int sizeFaces   = Integer.parseInt(w[1]);
		// skip sizeVertices lines
		int i = 0;
		while (i < sizeVertices) {
			line = IO.readLine();
			if (line == null) {
				throw new Error("error: end of file reached before reading all vertices");
			}
			w = IO.wordsFromString(line); 
			if (w == null || w.length <= 0) continue;
			// Blank and '#' lines do not count toward the sizeVertices lines skipped.
			if (w[0].charAt(0) == '#') continue;
			i++;
		}

		
		// read faces
		i = 0;
		// Each face read overwrites result, so the face returned is the r-th one (index r-1), or
		// the last face when r exceeds sizeFaces.
		while (i < sizeFaces && i < r) {
			line = IO.readLine();
			if (line == null) {
				throw new Error("error: end of file reached before reading all faces");
			}


			// ignore lines with fewer than two words
			String[] words = IO.wordsFromString(line);
			if (words == null || words.length <= 1) continue;

			int faceDegree = Integer.parseInt(words[0]);
			result = new int[faceDegree];
			for (int j = 0; j < faceDegree; j++)  result[j] = Integer.parseInt(words[j+1]);
			i++;
		}
		IO.readStandardInput();
		
		
		// With r below 1 no face is read and this check fails, as it does for a face with fewer
		// than three vertices.
		if (result == null || result.length < 3)
			throw new Error("Error occurred during root face selection");
		System.out.print("root face chosen: ");
		for (i = 0; i < result.length; i++) System.out.print(" " + result[i]);
		System.out.println();

		return result;
	}

	
}
