package jdg.evaluation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.DynamicGraphAlgo;
import jdg.graph.Node;

/**
 * Extraction of a region around a seed vertex, guided by the distortion, and energies measuring
 * how much of the modification between two graphs the region covers
 */
public class RegionExtraction {

	public RegionExtraction() {
	}
	
	/**
	 * Grows a region from the seed: at each step the vertex of largest distortion among the
	 * neighbors of the region is added, until the region has size vertices (or no neighbor is left)
	 * @return the vertices of the region (nodes of g2), in the order they were added
	 */
	public List<Node> BFS(AdjacencyListGraph g2, Node seed, int size, double[] distortion) {
		List<Node> region = new ArrayList<Node>();
		HashSet<Node> inRegion = new HashSet<Node>();
		HashSet<Node> frontier = new HashSet<Node>();
		frontier.add(g2.getNode(seed.index));
		
		while (region.size() < size && !frontier.isEmpty()) {
			Node best = null;
			for (Node u : frontier) {
				if (best == null || distortion[u.index] > distortion[best.index] 
						|| (distortion[u.index] == distortion[best.index] && u.index < best.index)) {
					best = u;
				}
			}
			frontier.remove(best);
			region.add(best);
			inRegion.add(best);
			for (Node v : best.neighbors) {
				if (!inRegion.contains(v)) frontier.add(v);
			}
		}
		return region;
	}
	
	/**
	 * Energy 1: the proportion of the edges at the region (of g1 or g2) that are modified
	 * (removed or added) between g1 and g2
	 */
	public double computeEnergy1(List<Node> region, AdjacencyListGraph g1, AdjacencyListGraph g2) {
		int modified = countModifiedEdges(region, g1, g2);
		int unchanged = 0;
		HashSet<Integer> indices = getIndices(region);
		for (Node u : region) {
			for (Node v : DynamicGraphAlgo.getUnchangedNeighbors(g1, g2, u)) {
				if (!indices.contains(v.index) || u.index < v.index) unchanged++;
			}
		}
		double energy = 0;
		if (modified + unchanged > 0) energy = ((double) modified) / (modified + unchanged);
		System.out.println("Energy 1 (modified edges / edges at the region of size "+region.size()+"): "+energy);
		return energy;
	}
	
	/**
	 * Energy 2: the proportion of all the modified edges between g1 and g2 that are at the region
	 */
	public double computeEnergy2(List<Node> region, AdjacencyListGraph g1, AdjacencyListGraph g2) {
		int modified = countModifiedEdges(region, g1, g2);
		int total = countModifiedEdges(g2.vertices, g1, g2);
		double energy = 0;
		if (total > 0) energy = ((double) modified) / total;
		System.out.println("Energy 2 (modified edges at the region of size "+region.size()+" / modified edges): "+energy);
		return energy;
	}
	
	/**
	 * @return the number of edges, removed or added between g1 and g2, with an endpoint in the region
	 */
	private int countModifiedEdges(List<Node> region, AdjacencyListGraph g1, AdjacencyListGraph g2) {
		int count = 0;
		HashSet<Integer> indices = getIndices(region);
		for (Node u : region) {
			for (Node v : DynamicGraphAlgo.getRemovedNeighbors(g1, g2, u)) {
				if (!indices.contains(v.index) || u.index < v.index) count++;
			}
			for (Node v : DynamicGraphAlgo.getNewNeighbors(g1, g2, u)) {
				if (!indices.contains(v.index) || u.index < v.index) count++;
			}
		}
		return count;
	}
	
	private HashSet<Integer> getIndices(List<Node> region) {
		HashSet<Integer> indices = new HashSet<Integer>();
		for (Node u : region) {indices.add(u.index);}
		return indices;
	}

}
