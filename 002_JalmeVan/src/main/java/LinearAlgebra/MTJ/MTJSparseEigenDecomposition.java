package LinearAlgebra.MTJ;

import JalmeVan.core.eigenvalues.IterativeEigenDecomposition;

import Jcg.graph.arraybased.ArrayBasedGraph;

import no.uib.cipr.matrix.DenseVectorSub;
import no.uib.cipr.matrix.sparse.ArpackSym;

import java.util.Map;
import java.util.TreeMap;

/**
 * Smallest eigenvalues of the sparse Laplacian, computed by ARPACK (MTJ's ArpackSym)
 */
public class MTJSparseEigenDecomposition implements IterativeEigenDecomposition {

	MTJSparseMatrix laplacian;

	/**
	 * Kept for the interface: ArpackSym works to its own fixed tolerance.
	 */
	double precision;
	int verbosity=0;

	double[] eigenvalues;
	double[][] eigenvectors;

	public MTJSparseEigenDecomposition(ArrayBasedGraph g) {
		laplacian=new MTJSparseMatrix(g);
	}

	@Override
	public void computeEigenvalueDecomposition(int k) {
		System.out.print("Computing eigenvalue decomposition (using MTJ library)... ");
		long startTime = System.nanoTime();

		// the k smallest (algebraic) eigenvalues, in increasing order
		Map<Double, DenseVectorSub> result = new TreeMap<Double, DenseVectorSub>(
				new ArpackSym(laplacian.A).solve(k, ArpackSym.Ritz.SA));
		eigenvalues = new double[result.size()];
		eigenvectors = new double[result.size()][];
		int i = 0;
		for (Map.Entry<Double, DenseVectorSub> e : result.entrySet()) {
			eigenvalues[i] = e.getKey();
			eigenvectors[i] = new double[e.getValue().size()];
			for (int j = 0; j < eigenvectors[i].length; j++)
				eigenvectors[i][j] = e.getValue().get(j);
			i++;
		}

		double duration = (System.nanoTime() - startTime) / 1e9;
		System.out.println("done ("+duration+" seconds)");
		if (verbosity>0) System.out.println("eigenvalues: "+result.keySet());
	}

	@Override
	public double[] getEigenvalues() {
		return eigenvalues;
	}

	@Override
	public double[][] getEigenvectors() {
		return eigenvectors;
	}

	@Override
	public void setVerbosity(int i) {
		verbosity=i;
	}

	@Override
	public void setPrecision(double d) {
		precision=d;
	}
}
