package jdg.distortion;

import java.util.List;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.DynamicGraphAlgo;
import jdg.graph.GraphSequence;
import jdg.graph.Node;

/**
 * Vertex age distortion
 */
public class VertexAge extends GraphDistortion
{
	protected double beta;						//damping parameter
	public double[][] age;
	
	public VertexAge(GraphSequence graphS, double beta_) 
	{
		sequence = graphS;
		int sz = sequence.graphs.length;
		int n = sequence.graphs[0].vertices.size();
		distortion = new double[sz][n];
		maxDistortion = new double[sz];
		
		beta = beta_;	
		
		age = new double[sz][];
		for (int i = 0; i < sz; i++) {age[i] = null;}
	}
	public void setBeta (double beta_) {beta = beta_;}
	
	@Override
	public void compute() 
	{
		long startTime = System.nanoTime();
		int n = sequence.graphs[0].vertices.size();
		int m = sequence.graphs.length;

		computeAllVertexAges();
		
		for(int t = 0; t < m; t++)
		{
			for(int i = 0; i < n; i++) 
			{
				double dragFactor;
				// Negative age marks a missing vertex and gives 0. Example: beta 0.5 and age 2
				// give e^-1 ≈ 0.368.
				if (age[t][i] >= 0) {dragFactor = Math.exp(-beta*age[t][i]);}
				else {dragFactor = 0.0;}
				distortion[t][i] = dragFactor;
			}
			maxDistortion[t] = getMaxInArray(distortion[t]);
		}

		long endTime = System.nanoTime();			// clock
		double duration = (endTime - startTime)/1000000000.0;
		duration /= m;
		System.out.println("\tvertex age distortion computed (in average "+duration+" seconds)");
	}
	
	public void computeAllVertexAges()
	{
		System.out.print("Computing all vertex ages...");
		int n = sequence.graphs[0].vertices.size();
		int m = sequence.graphs.length;
		AdjacencyListGraph g = sequence.getGraph(0);
		age[0] = new double[n];
		// Ages must be filled in increasing t, because getVertexAge reads age[t-1].
		for(Node u : g.vertices) {age[0][u.index] = getVertexAge(0,u);}
		for(int t = 1; t < m; t++)
		{
			age[t] = new double[n];
			g = sequence.getGraph(t);
			for(Node u : g.vertices) {age[t][u.index] = getVertexAge(t,u);}
		}
		System.out.println("done");
	}

	@Override
	public void compute(int a, int b) 
	{
		throw new Error("Not supported: not useful for computing vertex ages");
	}
	
	
	/**
	 * @param t, u
	 * @return the age of node u present within graph y_t (return -1 if the node does not exist within Y[i])
	 */
	protected double getVertexAge(int t, Node u)
	{
		int m = sequence.graphs.length;
		// At t = 0 these returns come before the range check; an isolated vertex is treated as not
		// existing.
		if (t == 0 && u.degree() > 0) {return 1.0;}
		if (t == 0 && u.degree() == 0) {return -1.0;}
		if (t < 0 || t >= m) {throw new Error("Error (vertex age): wrong graph index "+t);}
		if (age[t-1] == null) {throw new Error("Error: vertex ages not computed for previous timestep");}
		AdjacencyListGraph g1 = sequence.getGraph(t-1);
		AdjacencyListGraph g2 = sequence.getGraph(t);
		if (!DynamicGraphAlgo.doExist(g2,u)) 
		{
			System.out.println("u does not exist");
			return -1.0;//<0 -> do not exist
		}
		//existence of a previous neighborhood
		List<Node> unchangedNeighbors = DynamicGraphAlgo.getUnchangedNeighbors(g1, g2, u);//u1∩ u2
		List<Node> removedNeighbors = DynamicGraphAlgo.getRemovedNeighbors(g1, g2, u);//u \ u2
		List<Node> addedNeighbors = DynamicGraphAlgo.getNewNeighbors(g1, g2, u);//u2 \ u

		double aRem = 0.0, aDel = 0.0, aAdd = 0.0, aTot;
		for(Node v : unchangedNeighbors) {aRem += age[t-1][v.index];}
		for(Node v : removedNeighbors) {aDel += age[t-1][v.index];}
		// a new neighbor missing from the previous graph (age -1) brings no age
		for(Node v : addedNeighbors) {aAdd += Math.max(0.0, age[t-1][v.index]);}
		aTot = aRem + aDel + aAdd;
		// The previous age is scaled by the share of neighbor-age mass that stayed unchanged, plus
		// one step. Example: previous age 3 with aRem 4 of aTot 8 gives 3*0.5 + 1 = 2.5. aTot is 0
		// only for a new node whose neighbors are all new: its share is 0.
		if (u.degree() > 0) return age[t-1][u.index]*(aTot > 0 ? aRem / aTot : 0.0) + 1.0;//u.degree = u1.degree ; age of new nodes = age[t-1][u] = -1, ie age(u) = 1
		else return age[t-1][u.index] + 1.0;
	}
	@Override
	public String toString() 
	{
		return "vertexAge";
	}
}
