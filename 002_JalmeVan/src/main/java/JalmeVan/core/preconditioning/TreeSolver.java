package JalmeVan.core.preconditioning;

import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.core.sparsematrices.CSR;
import JalmeVan.utils.BFS;

/**
 * Exact solver for the Laplacian of a weighted spanning tree, in linear time:
 * vertices are eliminated from the leaves up to the root, then solved from the root down.
 */
public class TreeSolver implements Preconditioner {

	protected int n;				//number of vertices
	protected int root;				//center of a longest path of the tree
	protected int[] order;			//vertices in breadth-first order from the root
	protected int[] parent;			//parent of each vertex (the root is its own parent)
	protected double[] weight;		//weight of the edge from each vertex to its parent
	protected double[] diagonal;	//diagonal of the matrix

	/**
	 * @param tree symmetric edge list of a spanning tree, with positive weights
	 */
	public TreeSolver(EdgeListGraph tree) {
		n = tree.height;
		CSR adjacency = new CSR(tree);
		BFS bfs = new BFS(n, adjacency);
		root = bfs.idealRoot();
		bfs.initWithOrigin(n);
		bfs.addToQueue(root);
		while (bfs.out < bfs.in)
			bfs.runOnceComputeOrigins();
		order = bfs.nextNodes.clone();
		parent = bfs.origin.clone();
		weight = new double[n];
		for (int v = 0; v < n; v++)
			for (int k = adjacency.row_start[v]; k < adjacency.row_start[v+1]; k++)
				if (adjacency.column[k] == parent[v] && v != root)
					weight[v] = adjacency.values[k];
		diagonal = tree.getDegrees();
	}

	@Override
	public double[] solve(double[] b) {
		double[] d = diagonal.clone();
		double[] y = b.clone();
		double[] x = new double[n];
		// Leaves first: eliminating v changes only the pivot and right-hand side of its parent.
		for (int k = n-1; k > 0; k--) {
			int v = order[k];
			d[parent[v]] -= weight[v] * weight[v] / d[v];
			y[parent[v]] += weight[v] * y[v] / d[v];
		}
		// For a Laplacian the last pivot vanishes (constant vectors are in the kernel) and any
		// value at the root gives a solution: 0 is taken.
		if (Math.abs(d[root]) > 1e-10 * diagonal[root])
			x[root] = y[root] / d[root];
		for (int k = 1; k < n; k++) {
			int v = order[k];
			x[v] = (y[v] + weight[v] * x[parent[v]]) / d[v];
		}
		return x;
	}

	@Override
	public double[] times(double[] x) {
		double[] b = new double[n];
		for (int v = 0; v < n; v++)
			b[v] = diagonal[v] * x[v];
		for (int v = 0; v < n; v++)
			if (v != root) {
				b[v] -= weight[v] * x[parent[v]];
				b[parent[v]] -= weight[v] * x[v];
			}
		return b;
	}

	@Override
	public int getHeight() {
		return n;
	}

	@Override
	public int getWidth() {
		return n;
	}
}
