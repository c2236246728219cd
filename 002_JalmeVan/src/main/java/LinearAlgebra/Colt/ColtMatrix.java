/*
 * Builds a graph Laplacian as a Colt sparse matrix, with each vertex degree on the diagonal and -1
 * for each edge. It serves the Matrix interface by copying plain arrays into Colt vectors and
 * back.
 */
package LinearAlgebra.Colt;

import JalmeVan.linearalgebra.Matrix;

import Jcg.graph.arraybased.ArrayBasedGraph;

import cern.colt.matrix.DoubleMatrix1D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.impl.DenseDoubleMatrix1D;
import cern.colt.matrix.impl.SparseDoubleMatrix2D;

import java.util.Collection;
import java.util.Iterator;

public class ColtMatrix implements Matrix {

	DoubleMatrix2D A;

	public ColtMatrix(ArrayBasedGraph g) {
		int n=g.sizeVertices();
		System.out.print("Creating Laplacian matrix from a graph of size " + n
				+ " (using Colt library)...");
		A = new SparseDoubleMatrix2D(n, n);
		for (int i = 0; i < g.sizeVertices(); i++) {
			A.setQuick(i, i, g.degree(i));
			Collection<Integer> neighbors = g.neighbors(i);

			for (Iterator<Integer> iter = neighbors.iterator(); iter.hasNext();) {
				int j = iter.next();

				// Update the Laplacian matrix with the node neighbors
				A.setQuick(i, j, -1);
				A.setQuick(j, i, -1);

			}
		}
		System.out.println("done");
	}

	@Override
	public double[] times(double[] x) {
		// The size comes from x, not from A, so x is expected to be as long as A is wide.
		int n= x.length;
		
		DoubleMatrix1D input= new DenseDoubleMatrix1D(n);
		DoubleMatrix1D output= new DenseDoubleMatrix1D(n);
		
		for (int i=0;i<n;i++) 
			input.set(i, x[i]);
		// zMult writes A times input into output.
		A.zMult(input, output);
		
		double[] z= new double[n];
		for (int i=0;i<n;i++) 
			z[i]=output.get(i);
			
		return z;
	}

	@Override
	public int getHeight() {
		return A.rows();
	}

	@Override
	public int getWidth() {
		return A.columns();
	}

	@Override
	public String toString() {
		return A.toString();
	}
}
