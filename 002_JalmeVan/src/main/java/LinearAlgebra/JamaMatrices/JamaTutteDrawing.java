package LinearAlgebra.JamaMatrices;

import JalmeVan.applications.TutteDrawing;

import Jama.Matrix;

import Jcg.geometry.Point_;
import Jcg.geometry.Point_2;
import Jcg.graph.arraybased.ArrayBasedGraphLoader;
import Jcg.mesh.MeshLoader;
import Jcg.polyhedron.Polyhedron_3;

import java.util.ArrayList;

public class JamaTutteDrawing<X extends Point_> extends TutteDrawing<X> {

	public JamaTutteDrawing(String filename,
			int[] exteriorVertices) {
		
		Polyhedron_3 mesh=MeshLoader.getSurfaceMesh(filename);
		g=ArrayBasedGraphLoader.constructFromPolyhedron(mesh);
		linearSolver=new JamaSolver(g);
		points=new ArrayList<>(g.sizeVertices());
		
		// Construct exterior points
		this.exteriorVertices=exteriorVertices;
		int sizeOuterFace=exteriorVertices.length;
		double radius = 5;
		// Boundary vertices are placed on a regular polygon of radius 5, in the order they are
		// given.
		exteriorPoints=regularPolygonVertices(sizeOuterFace,radius);
		
		isOnBoundary=new boolean[g.sizeVertices()];
		for (int i=0;i<exteriorVertices.length;i++)
			isOnBoundary[exteriorVertices[i]]=true;
	}
	
	/**
	 * Exterior vertices stay on the polygon; each interior vertex is the barycenter of its
	 * neighbours, which is the interior block of the Laplacian solved against the exterior
	 * neighbours' positions.
	 */
	@Override
	public void computeDrawing() {
		int n=g.sizeVertices();
		Point_[] position=new Point_[n];
		for (int i=0;i<exteriorVertices.length;i++)
			position[exteriorVertices[i]]=exteriorPoints[i];
		// Interior vertices keep their order, as in extract(): index[v] is the row of v.
		int[] index=new int[n];
		int m=0;
		for (int v=0;v<n;v++)
			if (!isOnBoundary[v]) index[v]=m++;
		double[] bx=new double[m], by=new double[m];
		for (int v=0;v<n;v++)
			if (!isOnBoundary[v])
				for (int u : g.neighbors(v))
					if (isOnBoundary[u]) {
						bx[index[v]]+=position[u].getCartesian(0).doubleValue();
						by[index[v]]+=position[u].getCartesian(1).doubleValue();
					}
		JamaSolver interior=new JamaSolver(extract((JamaMatrix)linearSolver.getMatrix(), exteriorVertices));
		double[] x=interior.solve(bx);
		double[] y=interior.solve(by);
		for (int v=0;v<n;v++)
			points.add((X)(isOnBoundary[v] ? position[v] : new Point_2(x[index[v]],y[index[v]])));
	}

	public JamaMatrix extract(JamaMatrix m, int[] rowColumnIndices) {
		
		int N=m.getHeight();
		// Indices must be distinct and lie in [0,N); otherwise the packed matrix is not filled as
		// sized. Example: N=5 and indices {1,3} give a 3×3 matrix from rows and columns 0, 2 and
		// 4.
		int n=N-rowColumnIndices.length;
		
		System.out.print("Creating Laplacian sub-matrix from a graph of size " + n
				+ " (using Jama library)...");
		
		double[][] result=new double[n][n];
		
		// Kept rows and columns are packed into the smaller matrix
		int row=0;
        for (int i=0;i<N;i++) {
        	// The linear membership test costs O(N²·k) overall for k removed indices.
        	if (!containsValue(rowColumnIndices, i)) { 
        		int column=0;
		        for (int j=0;j<N;j++) {
		        	if (!containsValue(rowColumnIndices, j)) {
		    	        result[row][column]=m.A.get(i, j);
		    	        column++;
		        	}
		        }
		        row++;
        	}
        }

		System.out.println("done");
		
		return new JamaMatrix(new Matrix(result));
	}

	private static boolean containsValue(int[] array, int v) {
		for (int i=0;i<array.length;i++) {
			if (array[i]==v)
				return true;
		}
		return false;
	}
}
