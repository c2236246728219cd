/*
 * Places the inner vertices of a graph by solving one linear system per coordinate and writing the
 * solutions into the inherited points array. The constructor gives each inner vertex a row number.
 * computeLayout builds right-hand sides from the positions of boundary neighbours, hands them with
 * a matrix built by TutteLaplacianMatrix to the solver backend named at construction, and copies
 * each solved row back to its vertex.
 */
package sd.layout2D;

import Jcg.geometry.Point_2;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import LinearAlgebra.JamaMatrices.JamaSolver;
import LinearAlgebra.JamaMatrices.JamaMatrix;
import LinearAlgebra.MTJ.MTJConjugateGradient;
import LinearAlgebra.MTJ.MTJSparseMatrix;
import LinearAlgebra.PColt.PColtConjugateGradient;
import LinearAlgebra.PColt.PColtMatrix;

public class TutteLayout2DLinearSystem extends TutteLayout2D {

	/**
	 * Maps a graph vertex index to its row in the linear system; only entries of inner vertices
	 * are meaningful, the rest stay 0.
	 */
	public int[] vertexOrder;
	public String linearSolver;

	public TutteLayout2DLinearSystem(AdjacencyListGraph g, Point_2[] points,
			boolean[] isOnBoundary, boolean[] isInside, String linearSolver) {
		super(g, points, isOnBoundary, isInside);
		int n = this.g.sizeVertices();
		this.vertexOrder = new int[n];
		int counter = 0;
		// Rows are numbered in vertex index order, e.g. isInside {false, true, false, true} gives
		// vertexOrder {0, 0, 0, 1}.
		for (int i = 0; i < n; i++) {
			if (this.isInside[i]) {
				this.vertexOrder[i] = counter;
				counter++;
			}
		}
		this.linearSolver = linearSolver;
	}

	@Override
	public void computeLayout(int iterations) {
		// Only the tolerance-driven variant is available for this layout.
		throw new Error("Not supported");
	}

	@Override
	public void computeLayout(double tolerance) {
		// With no inner vertices there is nothing to solve, so points stay unchanged.
		if (this.nInnerVertices == 0)
			return;
		double[] rightTermX = getRightTerm()[0];
		double[] rightTermY = getRightTerm()[1];

		double[][] solution = null;

		// The name is matched case-sensitively; an unknown name throws before any point is
		// modified.
		if (linearSolver.equals("Jama")) {
			solution = solveLinearSystemJama(rightTermX, rightTermY);
		} else if (linearSolver.equals("PColt")) {
			solution = solveLinearSystemPColt(rightTermX, rightTermY, tolerance);
		} else if (linearSolver.equals("MTJ")) {
			solution = solveLinearSystemMTJ(rightTermX, rightTermY, tolerance);
		} else {
			throw new Error("Error: solver for linear systems not supported");
		}

		// Boundary and other non-inner vertices keep their existing positions.
		for (Node u : g.vertices) {
			if (isInside[u.index]) {
				// Solution arrays are indexed by system row, not by vertex index, hence the
				// lookup.
				int index = vertexOrder[u.index];
				this.points[u.index] = new Point_2(solution[0][index],
						solution[1][index]);
			}
		}

	}

	/**
	 * Takes no tolerance, unlike the two conjugate gradient variants; one solver object serves
	 * both right-hand sides.
	 */
	public double[][] solveLinearSystemJama(double[] x, double[] y) {
		TutteLaplacianMatrix laplacian = new TutteLaplacianMatrix(g, isInside,
				isOnBoundary, nInnerVertices, nBoundaryVertices, vertexOrder);
		long startTime = System.nanoTime();
		JamaMatrix L = laplacian.computeJama();
		JamaSolver solver = new JamaSolver(L);
		System.out.print("Solving linear system with Jama...");
		double solutionX[] = solver.solve(x);
		double solutionY[] = solver.solve(y);
		long endTime = System.nanoTime();
		// Converts nanoseconds to seconds; the timing covers building the matrix and both solves.
		double duration = (endTime - startTime) / 1000000000.0;
		System.out.println("done (" + duration + " seconds)");
		return new double[][] { solutionX, solutionY };
	}

	public double[][] solveLinearSystemPColt(double[] x, double[] y,
			double tolerance) {
		TutteLaplacianMatrix laplacian = new TutteLaplacianMatrix(g, isInside,
				isOnBoundary, nInnerVertices, nBoundaryVertices, vertexOrder);
		long startTime = System.nanoTime();
		PColtMatrix L = laplacian.computePColt();
		// The tolerance is handed to the conjugate gradient solver.
		PColtConjugateGradient solver = new PColtConjugateGradient(L, tolerance);
		System.out.print("Solving linear system with PColt...");
		double solutionX[] = solver.solve(x);
		double solutionY[] = solver.solve(y);
		long endTime = System.nanoTime();
		double duration = (endTime - startTime) / 1000000000.0;
		System.out.println("done (" + duration + " seconds) [tolerance= "
				+ tolerance + "]");
		return new double[][] { solutionX, solutionY };
	}

	public double[][] solveLinearSystemMTJ(double[] x, double[] y,
			double tolerance) {
		TutteLaplacianMatrix laplacian = new TutteLaplacianMatrix(g, isInside,
				isOnBoundary, nInnerVertices, nBoundaryVertices, vertexOrder);
		long startTime = System.nanoTime();
		MTJSparseMatrix L = laplacian.computeMTJ();
		MTJConjugateGradient solver = new MTJConjugateGradient(L,
				tolerance);

		System.out.print("Solving linear system with MTJ...");
		double solutionX[] = solver.solve(x);
		double solutionY[] = solver.solve(y);
		long endTime = System.nanoTime();
		double duration = (endTime - startTime) / 1000000000.0;
		System.out.println("done (" + duration + " seconds) [tolerance= "
				+ tolerance + "] ");
		return new double[][] { solutionX, solutionY };
	}

	/**
	 * Returns the x sums in row 0 and the y sums in row 1, so an inner vertex with boundary
	 * neighbours at (1, 0) and (0, 2) gets the entry (1, 2); one with no boundary neighbour gets
	 * (0, 0).
	 */
	public double[][] getRightTerm() {
		double[][] result = new double[2][this.nInnerVertices];
		for (Node u : this.g.vertices) {
			if (this.isInside[u.index]) {
				int indexU = this.vertexOrder[u.index];
				double x = 0, y = 0;
				// sum of the positions of the boundary neighbours
				for (Node v : u.neighbors) {
					if (this.isOnBoundary[v.index]) {
						x += this.points[v.index].getX().doubleValue();
						y += this.points[v.index].getY().doubleValue();
					}
				}
				result[0][indexU] = x;
				result[1][indexU] = y;
			}
		}
		System.out.println();
		return result;
	}

}
