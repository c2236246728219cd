package JalmeVan.core.graphs;

import JalmeVan.utils.UnionFind;

/**
 * Algorithm of Kruskal to compute a minimum (or maximum) spanning tree of a (weighted) graph.
 */
public class Kruskal {
	
	/**
	 * Reinitialized to the vertex count on every call, so one instance can process several graphs
	 * one after another.
	 */
	UnionFind UF;
	/**
	 * Vertex count of the last graph processed; each call overwrites it with graph.height.
	 */
	int n;
	
	public Kruskal() {
		UF = new UnionFind();
	}
	
	public Kruskal(int n) {
		this.n = n;
		UF = new UnionFind(n);
	}
	
	/**
	 * Compute a minimum spanning tree. 
	 * @param graph A given weighted graph.
	 * @return A subgraph of the input graph, consisting of edges of the input graph.
	 * 
	 * @deprecated Sorts the edges of the given graph by weight; use markMinimumSpanningTree instead.
	 */
	@Deprecated
	public EdgeListGraph minimumSpanningTree(EdgeListGraph graph) {
		graph.sortByWeight();
		int[] i = graph.i;
		int[] j = graph.j;
		double[] v = graph.values;
		n = graph.height;
		// A spanning tree on n vertices has exactly n-1 edges, one slot per tree edge.
		int[] resi= new int[n-1];
		int[] resj= new int[n-1];
		double[] resv= new double[n-1];
		UF.initialize(n);
		// Edges are scanned from index 0 of the sorted list; the loop ends once n-1 tree edges are
		// taken, so the graph must be connected.
		for(int l=0, k=0; l<n-1; k++) {
			// Endpoints already in one set would close a cycle, so such an edge is skipped.
			if (UF.find(i[k])!=UF.find(j[k])) {
				UF.union(i[k], j[k]);
				resi[l]=i[k];
				resj[l]=j[k];
				resv[l]=v[k];
				l++;
			}
		}
		return new EdgeListGraph(resi,resj,resv,n,n,true);
	}

	/**
	 * Compute a maximum spanning tree.
	 * @param graph A given weighted graph.
	 * @return A subgraph of the input graph, consisting of edges of the input graph.
	 * 
	 * @deprecated Sorts the edges of the given graph by weight; use markMaximumSpanningTree instead.
	 */
	@Deprecated
	public EdgeListGraph maximumSpanningTree(EdgeListGraph graph) {
		graph.sortByWeight();
		int[] i = graph.i;
		int[] j = graph.j;
		double[] v = graph.values;
		n = graph.height;
		int[] resi= new int[n-1];
		int[] resj= new int[n-1];
		double[] resv= new double[n-1];
		UF.initialize(n);
		// k starts at the last edge (graph.n counts edges, n counts vertices) and walks backwards,
		// the reverse of the minimum scan.
		for(int l=0, k=graph.n-1; l<n-1; k--) {
			if (UF.find(i[k])!=UF.find(j[k])) {
				UF.union(i[k], j[k]);
				resi[l]=i[k];
				resj[l]=j[k];
				resv[l]=v[k];
				l++;
			}
		}
		return new EdgeListGraph(resi,resj,resv,n,n,true);
	}
	
	public void markMinimumSpanningTree(EdgeListGraph graph) {
		// The sort must come before marking, because mark[k] refers to position k after sorting.
		graph.sortByWeight();
		graph.removeMarks();
		graph.makeMarkable();
		int[] i = graph.i;
		int[] j = graph.j;
		n = graph.height;
		UF.initialize(n);
		for(int l=0, k=0; l<n-1; k++) {
			if (UF.find(i[k])!=UF.find(j[k])) {
				UF.union(i[k], j[k]);
				graph.mark[k] = true;
				l++;
			}
		}
	}

	public void markMaximumSpanningTree(EdgeListGraph graph) {
		graph.sortByWeight();
		graph.removeMarks();
		graph.makeMarkable();
		int[] i = graph.i;
		int[] j = graph.j;
		n = graph.height;
		UF.initialize(n);
		for(int l=0, k=graph.n-1; l<n-1; k--) {
			if (UF.find(i[k])!=UF.find(j[k])) {
				UF.union(i[k], j[k]);
				graph.mark[k] = true;
				l++;
			}
		}
	}
}
