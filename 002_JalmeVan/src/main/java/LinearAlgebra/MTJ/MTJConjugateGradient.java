package LinearAlgebra.MTJ;

import JalmeVan.core.iterativesolvers.IterativeSolver;
import JalmeVan.core.iterativesolvers.Solution;
import JalmeVan.linearalgebra.Matrix;
import JalmeVan.linearalgebra.VectorOperations;

import Jcg.graph.arraybased.ArrayBasedGraph;

import no.uib.cipr.matrix.DenseVector;
import no.uib.cipr.matrix.sparse.CG;
import no.uib.cipr.matrix.sparse.DefaultIterationMonitor;
import no.uib.cipr.matrix.sparse.IterativeSolverNotConvergedException;

/**
 * Conjugate Gradient of the MTJ library, as an iterative linear solver
 */
public class MTJConjugateGradient implements IterativeSolver {

	MTJSparseMatrix laplacian;
	double precision;
	// Current approximation of the result: each solve starts from the previous one.
	DenseVector x;
	int verbosity=0;

	public MTJConjugateGradient(ArrayBasedGraph g, double prec) {
		this(new MTJSparseMatrix(g), prec);
	}

	public MTJConjugateGradient(MTJSparseMatrix A, double prec) {
		laplacian=A;
		precision=prec;
		x=new DenseVector(new VectorOperations().randomUnitSumZeroVector(A.getHeight()));
	}

	/**
	 * Runs MTJ's CG from x, until the Euclidean norm of the residual is at most precision or
	 * after maxIterations iterations.
	 */
	private double[] run(double[] b, int maxIterations) {
		CG solver=new CG(x);
		// no relative tolerance: the stopping test is |b-Ax| <= precision, as in JalmeVan's CG
		DefaultIterationMonitor monitor=new DefaultIterationMonitor(maxIterations, 0, precision, 1e5);
		solver.setIterationMonitor(monitor);
		try {
			solver.solve(laplacian.A, new DenseVector(b), x);
		} catch (IterativeSolverNotConvergedException e) {
			// reached maxIterations: x holds the last iterate
		}
		if (verbosity>0) System.err.println("  MTJ Conjugate Gradient solved in "+monitor.iterations()+" turns, residual norm = "+monitor.residual());
		return x.getData().clone();
	}

	@Override
	public double[] solve(double[] b) {
		return run(b, 100000);
	}

	@Override
	public double[] runKtimes(double[] b, int k) {
		return run(b, k);
	}

	@Override
	public double[] times(double[] v) {
		return laplacian.times(v);
	}

	@Override
	public int getHeight() {
		return laplacian.getHeight();
	}

	@Override
	public Matrix getMatrix() {
		return laplacian;
	}

	@Override
	public void setVerbosity(int verbosity) {
		this.verbosity=verbosity;
	}

	@Override
	public void setPrecision(double precision) {
		this.precision=precision;
	}

	@Override
	public double getPrecision() {
		return precision;
	}

	@Override
	public void setStartingVector(double[] startVec) {
		x=new DenseVector(startVec.clone());
	}

	@Override
	public boolean checkSolution(double[] x, double[] b, double prec) {
		return Solution.isSolution(this, x, b, prec);
	}
}
