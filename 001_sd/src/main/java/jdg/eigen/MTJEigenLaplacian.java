package jdg.eigen;

import java.util.Map;
import java.util.TreeMap;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import no.uib.cipr.matrix.DenseVectorSub;
import no.uib.cipr.matrix.sparse.ArpackSym;
import no.uib.cipr.matrix.sparse.LinkedSparseMatrix;

/**
 * Partial eigendecomposition of the normalized Laplacian with MTJ (sparse matrices, Arpack):
 * the kMax smallest eigenpairs
 */
public class MTJEigenLaplacian extends EigenLaplacian {

	LinkedSparseMatrix laplacian;
	
	public MTJEigenLaplacian(AdjacencyListGraph g, int kMax) {
		this.g = g;
		this.kMax = kMax;
	}
	
	public void setNormalizedLaplacian() {
		int n = g.sizeVertices();
		laplacian = new LinkedSparseMatrix(n, n);
		for (Node u : g.vertices) {
			laplacian.set(u.index, u.index, 1);
			double du = normalizationDegree(u.degree());
			for (Node v : u.neighbors) {
				double dv = normalizationDegree(v.degree());
				laplacian.set(u.index, v.index, -1 / Math.sqrt(du*dv));
			}
		}
	}
	
	/**
	 * Computes the kMax smallest eigenpairs; Arpack computes less than n eigenpairs, and keeps an
	 * eigenvalue found twice once, so kMax is set to the number of eigenpairs it returns
	 */
	public void decompose() {
		if (kMax >= g.sizeVertices()) {
			System.out.println("Warning: at most n-1="+(g.sizeVertices()-1)+" eigenpairs are computed with MTJ");
			kMax = g.sizeVertices()-1;
		}
		System.out.print("Computing "+kMax+" eigenpairs of the Laplacian (MTJ)...");
		ArpackSym solver = new ArpackSym(laplacian);
		Map<Double, DenseVectorSub> eig = new TreeMap<Double, DenseVectorSub>(solver.solve(kMax, ArpackSym.Ritz.SA));
		kMax = eig.size();
		eigenvalues = new double[kMax];
		eigenvectors = new double[kMax][];
		int i = 0;
		for (Map.Entry<Double, DenseVectorSub> e : eig.entrySet()) {
			eigenvalues[i] = e.getKey();
			DenseVectorSub vector = e.getValue();
			eigenvectors[i] = new double[vector.size()];
			for (int j=0; j<vector.size(); j++) {
				eigenvectors[i][j] = vector.get(j);
			}
			i++;
		}
		System.out.println("done");
	}

}
