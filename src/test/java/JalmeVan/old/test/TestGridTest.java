package JalmeVan.old.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import JalmeVan.core.eigenvalues.InverseIterator;
import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.core.graphs.GraphGenerator;
import JalmeVan.core.iterativesolvers.ConjugateGradient;
import JalmeVan.core.iterativesolvers.PreconditionedConjugateGradient;
import JalmeVan.core.preconditioning.TreeSolver;
import JalmeVan.core.preconditioning.TreeSolverCorrectedDiagonal;
import JalmeVan.core.sparsematrices.CSR;
import JalmeVan.linearalgebra.VectorOperations;
import JalmeVan.old.graphs.OldGraph;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

/**
 * The preconditioned conjugate gradients of TestGrid, on a 4 x 4 grid.
 */
public class TestGridTest {

	@Test
	public void submainPrintsIterationCountsAndTraces() {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(output));
			System.setErr(new PrintStream(new ByteArrayOutputStream()));
			TestGrid.submain(2, true, false, 20);
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		String text = output.toString();
		String[] rows = text.substring(text.indexOf("*Abstract :*")).trim().split("\\R+");
		// one run with the tree alone, 501 with interpolated diagonals, one with the grid diagonal
		assertEquals(text, 1 + 503, rows.length);
		for (int i = 1; i < rows.length; i++) {
			String[] r = rows[i].split("\t");
			double iterations = Double.parseDouble(r[1]);
			assertTrue(rows[i], iterations >= 1 && iterations <= 16);
			// traces are computed for the interpolated diagonals only
			double trace = Double.parseDouble(r[2]);
			assertTrue(rows[i], i == 1 || i == rows.length - 1 ? trace == 0 : trace > 0 && Double.isFinite(trace));
		}
	}

	@Test
	public void iterationsAreCountedPerSolve() {
		// a tree solver preconditioning its own Laplacian is exact: one iteration for each solve
		EdgeListGraph T = GraphGenerator.optimalTreeGrid(2);
		EdgeListGraph L = GraphGenerator.optimalTreeGrid(2);
		L.makeSymmetric();
		L.makeLaplacian();
		CSR csrT = new CSR(L);
		VectorOperations VO = new VectorOperations();
		double[][] inputVectors = new double[10][];
		double[][] startingVectors = new double[10][];
		Arrays.fill(startingVectors, new double[16]);
		for (int i = 0; i < 10; i++)
			inputVectors[i] = VO.randomUnitSumZeroVector(16);
		assertEquals(1.0, TestGrid.testSolversOnlySubfunction(
				new PreconditionedConjugateGradient(csrT, new TreeSolver(T), 0.0), inputVectors, startingVectors, 1e-6), 0);
		assertEquals(1.0, TestGrid.testSolversOnlySubfunction(
				new PreconditionedConjugateGradient(csrT, new TreeSolverCorrectedDiagonal(T, T.getDegrees()), 0.0), inputVectors, startingVectors, 1e-6), 0);
	}

	/**
	 * An OldGraph of the 4 x 4 grid: a subgraph without coordinates, the tree preconditioner with
	 * the degrees before anything asked for them, then the standard solver with geometric weights;
	 * both find the second eigenvalue 2 - sqrt(2).
	 */
	@Test
	public void oldGraphSubgraphAndSolvers() {
		OldGraph g = new OldGraph();
		g.setEdges(GraphGenerator.newGrid(2, false, false));
		boolean[] top = new boolean[16];
		Arrays.fill(top, 0, 8, true);
		assertEquals(10, g.extract(top).graph.n);
		g.computeSpanningTree();
		g.changePreconditioner("TreeSolverCorrectedDiagonal");
		g.setEigenvectorCalculator(new InverseIterator(1e-6, 1e-6, new ConjugateGradient(g.getMatrix(), 0.0)));
		g.calculateEigenvectors(2, 1e-6);
		assertEquals(2 - Math.sqrt(2), g.eigenvalues[1], 1e-4);
		g.clearEigenvectors();
		g.setCoordinates(TestGrid.gridCoordinates(2));
		g.useStandardSolverAndCalculator();
		g.calculateEigenvectors(2, 1e-6);
		assertEquals(2 - Math.sqrt(2), g.eigenvalues[1], 1e-4);
	}

}
