package jdg.eigen;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.DynamicGraphAlgo;
import jdg.graph.Node;

/**
 * Basis functions given by a clustering of the graph: the (normalized) indicator function of each cluster.
 * Clusters are computed by local moves that increase the modularity (with a resolution parameter):
 * a larger resolution gives more and smaller clusters.
 * The value of the function of cluster C is its Rayleigh quotient cut(C)/|C| for the Laplacian.
 */
public class ClusteringBasisFunctions extends EigenLaplacian {

	double resolution;
	public int[] cluster;		// cluster[v]: the cluster of vertex v
	
	public ClusteringBasisFunctions(AdjacencyListGraph g, double resolution) {
		this.g = g;
		this.resolution = resolution;
	}
	
	/**
	 * Not used: the basis functions come from the clustering
	 */
	public void setNormalizedLaplacian() {
	}
	
	public void decompose() {
		System.out.print("Computing clustering (resolution "+resolution+")...");
		computeClusters();
		
		int n = g.sizeVertices();
		int[] size = new int[kMax];
		int[] cut = new int[kMax];
		for (Node u : g.vertices) {
			size[cluster[u.index]]++;
			for (Node v : u.neighbors) {
				if (cluster[v.index] != cluster[u.index]) cut[cluster[u.index]]++;
			}
		}
		eigenvectors = new double[kMax][n];
		eigenvalues = new double[kMax];
		for (int c=0; c<kMax; c++) {
			eigenvalues[c] = ((double) cut[c]) / size[c];
		}
		for (Node u : g.vertices) {
			int c = cluster[u.index];
			eigenvectors[c][u.index] = 1 / Math.sqrt(size[c]);
		}
		System.out.println("done ("+kMax+" clusters)");
	}
	
	/**
	 * Local moves: each vertex goes to the neighboring cluster with the best modularity gain,
	 * until no vertex moves; then the clusters are numbered 0..kMax-1
	 */
	private void computeClusters() {
		int n = g.sizeVertices();
		cluster = new int[n];
		double[] total = new double[n];		// sum of the degrees of each cluster
		double m2 = 0;						// twice the number of edges
		for (Node u : g.vertices) {
			cluster[u.index] = u.index;
			total[u.index] = u.degree();
			m2 += u.degree();
		}
		
		boolean moved = (m2 > 0);
		double[] links = new double[n];		// number of edges from the current vertex to each cluster
		while (moved) {
			moved = false;
			for (Node u : g.vertices) {
				if (u.degree() == 0) continue;
				int c0 = cluster[u.index];
				double ku = u.degree();
				total[c0] -= ku;
				for (Node v : u.neighbors) {links[cluster[v.index]] = 0;}
				links[c0] = 0;
				for (Node v : u.neighbors) {
					if (v != u) links[cluster[v.index]] += 1;
				}
				int best = c0;
				double bestGain = links[c0] - resolution*total[c0]*ku/m2;
				for (Node v : u.neighbors) {
					int c = cluster[v.index];
					double gain = links[c] - resolution*total[c]*ku/m2;
					if (gain > bestGain) {
						bestGain = gain;
						best = c;
					}
				}
				cluster[u.index] = best;
				total[best] += ku;
				if (best != c0) moved = true;
			}
		}
		
		int[] number = new int[n];
		for (int i=0; i<n; i++) {number[i] = -1;}
		kMax = 0;
		for (int i=0; i<n; i++) {
			if (number[cluster[i]] == -1) number[cluster[i]] = kMax++;
			cluster[i] = number[cluster[i]];
		}
	}
	
	/**
	 * Restricts each basis function to the modified region of g2: the vertices of g2
	 * whose neighborhood has changed (distance 0 to the modification)
	 * @param basis one basis function per row
	 * @param distToModif the distance of each vertex to the closest modified vertex
	 * @return the basis functions times the indicator function of the modified region
	 */
	public static double[][] indicatorFunctions(double[][] basis, int[] distToModif, AdjacencyListGraph g2) {
		double[][] result = new double[basis.length][];
		for (int j=0; j<basis.length; j++) {
			result[j] = new double[basis[j].length];
			for (Node u : g2.vertices) {
				if (distToModif[u.index] == 0 && DynamicGraphAlgo.doExist(g2, u)) {
					result[j][u.index] = basis[j][u.index];
				}
			}
		}
		return result;
	}

}
