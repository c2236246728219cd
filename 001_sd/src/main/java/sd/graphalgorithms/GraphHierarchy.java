package sd.graphalgorithms;

import java.util.ArrayList;

import jdg.graph.AdjacencyListGraph;

/**
 * Graphs in insertion order, addressed by their index.
 */
public class GraphHierarchy {
	
private ArrayList<AdjacencyListGraph> sequence ;
	
	{
		this.sequence = new ArrayList<AdjacencyListGraph>();
	}
	
	/**
	 * @param i
	 *            the index of the graph
	 * @return the i-th graph
	 */
	public AdjacencyListGraph getGraph(int i){
		
		// An out-of-range index raises an Error instead of returning null.
		if( i >= 0  &&  i < this.sequence.size() ) {
			return this.sequence.get(i); 
		}
		
		throw new Error("Error: wrong index of graph i="+i);
	}
	
	/**
	 * @param g
	 *            the graph to append to the sequence
	 */
	public void addGraph(AdjacencyListGraph g){
		this.sequence.add(g);
	}
	
	/**
	 * @return the number of graphs 
	 */
	public int size(){
		return this.sequence.size();
	}
}
