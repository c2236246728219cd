package Applications;

import JalmeVan.core.eigenvalues.EigenDecomposition;

import Jcg.geometry.Point_;
import Jcg.geometry.Point_2;
import Jcg.graph.arraybased.ArrayBasedGraph;
import Jcg.graph.arraybased.drawing.ArrayBasedGraphDrawing;

import java.util.ArrayList;

/**
 * Object which performs a SpectralEmbedding
 */

public class SpectralEmbedding<X extends Point_> extends ArrayBasedGraphDrawing<X> {

	//The laplacian matrix of the embeded graph
	EigenDecomposition laplacian;
		
	
	public SpectralEmbedding() {
		
	}
	
	public SpectralEmbedding(int n) {
		super();
		points=new ArrayList<X>(n);		
	}
	public SpectralEmbedding(ArrayBasedGraph g, EigenDecomposition laplacian) {
		this.g=g;
		points=new ArrayList<X>(g.sizeVertices());
		this.laplacian=laplacian;
	}
	

	/////////////////////////////
	// Specific methods
	/////////////////////////////
	
	
	public Point_2 computeCoordinates_2(int i, double[] eigenvalues, double[][] eigenvectors) {
		double x,y;
		//We are taking the eigenvectors of the 2 first non trivial eigenvalues
		x = eigenvectors[1][i]/1.0;
		y = eigenvectors[2][i]/1.0;

		return new Point_2( x,y );
	}
	
	
	/////////////////////////////
	// Drawing algorithm
	/////////////////////////////
	

	@Override
	public void computeDrawing() {
		
		//We compute the matrix of the 3 first eigenvalues/eigenvectors of the laplacian
		laplacian.computeEigenvalueDecomposition(3);
		double[] eValues = laplacian.getEigenvalues();
		double[][] eVectors = laplacian.getEigenvectors();
		for (int i = 0; i < g.sizeVertices(); i++) {
			// Points are appended in vertex order, so points.get(i) is vertex i. A second call
			// appends another full set.
			X p=(X)computeCoordinates_2(i, eValues, eVectors);
			points.add(p);
		}
	}
	
		
}
