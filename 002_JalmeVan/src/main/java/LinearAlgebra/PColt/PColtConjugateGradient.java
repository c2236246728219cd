package LinearAlgebra.PColt;

import JalmeVan.core.iterativesolvers.IterativeSolver;
import JalmeVan.core.iterativesolvers.Solution;
import JalmeVan.linearalgebra.Matrix;
import JalmeVan.linearalgebra.VectorOperations;

import Jcg.graph.arraybased.ArrayBasedGraph;

import cern.colt.matrix.tdouble.DoubleMatrix1D;
import cern.colt.matrix.tdouble.algo.solver.DefaultDoubleIterationMonitor;
import cern.colt.matrix.tdouble.algo.solver.DoubleCG;
import cern.colt.matrix.tdouble.algo.solver.IterativeSolverDoubleNotConvergedException;
import cern.colt.matrix.tdouble.impl.DenseDoubleMatrix1D;

/**
 * Conjugate Gradient of the Parallel Colt library, as an iterative linear solver
 */
public class PColtConjugateGradient implements IterativeSolver {

	PColtMatrix laplacian;
	double precision;
	// Current approximation of the result: each solve starts from the previous one.
	DoubleMatrix1D x;
	int verbosity=0;

	public PColtConjugateGradient(ArrayBasedGraph g, double prec) {
		this(new PColtMatrix(g), prec);
	}

	public PColtConjugateGradient(PColtMatrix A, double prec) {
		laplacian=A;
		precision=prec;
		x=new DenseDoubleMatrix1D(new VectorOperations().randomUnitSumZeroVector(A.getHeight()));
	}

	/**
	 * Runs Parallel Colt's CG from x, until the Euclidean norm of the residual is at most
	 * precision or after maxIterations iterations.
	 */
	private double[] run(double[] b, int maxIterations) {
		DoubleCG solver=new DoubleCG(x);
		// no relative tolerance: the stopping test is |b-Ax| <= precision, as in JalmeVan's CG
		DefaultDoubleIterationMonitor monitor=new DefaultDoubleIterationMonitor(maxIterations, 0, precision, 1e5);
		solver.setIterationMonitor(monitor);
		try {
			solver.solve(laplacian.A, new DenseDoubleMatrix1D(b), x);
		} catch (IterativeSolverDoubleNotConvergedException e) {
			// reached maxIterations: x holds the last iterate
		}
		if (verbosity>0) System.err.println("  Parallel Colt Conjugate Gradient solved in "+monitor.iterations()+" turns, residual norm = "+monitor.residual());
		return x.toArray();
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
		x=new DenseDoubleMatrix1D(startVec.clone());
	}

	@Override
	public boolean checkSolution(double[] x, double[] b, double prec) {
		return Solution.isSolution(this, x, b, prec);
	}
}
