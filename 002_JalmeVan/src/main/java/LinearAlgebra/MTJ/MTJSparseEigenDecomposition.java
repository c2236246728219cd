package LinearAlgebra.MTJ;

import JalmeVan.core.eigenvalues.IterativeEigenDecomposition;

import Jcg.graph.arraybased.ArrayBasedGraph;

import no.uib.cipr.matrix.NotConvergedException;
import no.uib.cipr.matrix.SymmDenseEVD;

import java.util.Arrays;

/**
 * Smallest eigenvalues of the Laplacian, computed by LAPACK on its dense copy (MTJ's SymmDenseEVD)
 */
public class MTJSparseEigenDecomposition implements IterativeEigenDecomposition {

	MTJSparseMatrix laplacian;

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

		// the k smallest eigenvalues, repeats kept, in increasing order (columns of the eigenvector matrix)
		SymmDenseEVD result;
		try {
			result = SymmDenseEVD.factorize(laplacian.A);
		} catch (NotConvergedException e) {
			throw new RuntimeException(e);
		}
		int n = laplacian.A.numRows();
		eigenvalues = Arrays.copyOf(result.getEigenvalues(), k);
		eigenvectors = new double[k][];
		for (int i = 0; i < k; i++)
			eigenvectors[i] = Arrays.copyOfRange(result.getEigenvectors().getData(), i * n, i * n + n);

		double duration = (System.nanoTime() - startTime) / 1e9;
		System.out.println("done ("+duration+" seconds)");
		if (verbosity>0) System.out.println("eigenvalues: "+Arrays.toString(eigenvalues));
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

	/**
	 * Kept for the interface: SymmDenseEVD works to machine precision.
	 */
	@Override
	public void setPrecision(double d) {
	}
}
