package JalmeVan.core.preconditioning;

import JalmeVan.core.graphs.EdgeListGraph;

/**
 * Tree solver whose matrix keeps the off-diagonal entries of the tree Laplacian
 * but takes another diagonal, e.g. the degrees of the whole graph.
 */
public class TreeSolverCorrectedDiagonal extends TreeSolver {

	public TreeSolverCorrectedDiagonal(EdgeListGraph tree, double[] diagonal) {
		super(tree);
		changeDiagonal(diagonal);
	}

	public void changeDiagonal(double[] diagonal) {
		this.diagonal = diagonal;
	}
}
