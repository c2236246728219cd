package jdg.distortion;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.DynamicGraphAlgo;
import jdg.graph.GraphSequence;
import jdg.graph.Node;

/**
 * Node pinning distortion (pin weights)
 */
public class NodePinning extends GraphDistortion
{
	protected double k, wInitial;				//parameters (sweeps)
	protected double alpha = 0.6;
	public double[][] gamma;						//positioning scores
	public double[][] wPin;							//node pinning weights (step 1)	
	public double[][] wFin;							//final node pinning weights	
	public int[][] distance;	//distance to the last modification

	
	public NodePinning(GraphSequence graphS, double k_, double wInitial_) 
	{
		sequence = graphS;
		int sz = sequence.graphs.length;
		int n = sequence.graphs[0].vertices.size();
		distortion = new double[sz][n];
		maxDistortion = new double[sz];
		
		wInitial = wInitial_;	
		k = k_;
		
		gamma = new double[sz][];
		wPin = new double[sz][];
		wFin = new double[sz][];
		distance = new int[sz][];
	}
	public void setK (double k_) {k = k_;}
	public void setWInitial (double wInitial_) {wInitial = wInitial_;}
	
	@Override
	public void compute() 
	{
		long startTime = System.nanoTime();
		int n = sequence.graphs[0].vertices.size();
		int m = sequence.graphs.length;
		System.out.println("Computing Node Pinning Weights");
		
		// Every phase runs over all graphs before the next one starts, because each phase reads
		// arrays filled by the previous one: gamma, then wPin, then distance, then wFin.
		for (int i = 0; i < m; i++) {computePositioningScores(i);}	//positioning scores
		System.out.println("\tPositioning scores computed (for all graphs)");

		for (int i = 1; i < m; i++) //Initial pinning weights (sweep step 1)
		{
			wPin[i] = new double[n];
			for(Node u : sequence.getGraph(i).vertices) {wPin[i][u.index] = firstSweep(i,u);}
		}
		System.out.println("\tInitial pinning weights computed (first sweep step)");
		
		for (int i = 0; i < m; i++) 
		{
			distanceToModification(i);
		}
		System.out.println("\tDistances-to-modification computed (second sweep step)");
		
		for (int i = 0; i < m; i++) {secondSweep(i);}
		System.out.println("\tFinal pinning weights computed (second sweep step)");
		
		for (int i = 0; i < m; i++) {setDistortion(i);}
		long endTime = System.nanoTime();			// clock
		double duration = (endTime - startTime)/1000000000.0;
		// Reported time is the total divided by the number of graphs.
		duration /= m;
		System.out.println("\tnode pinning distortion computed (in average "+duration+" seconds)");
	}
	@Override
	public void compute(int a, int b) 
	{
		throw new Error("Not used");
	}
	
	/**
	 * Compute the positioning score of each vertex when the current graph has index i
	 * @param i index of a given graph within the sequence
	 */
	public void computePositioningScores (int i) 
	{
		int sz = sequence.graphs.length;
		if (i < 0 || i >= sz) {throw new Error("Error (computing positioning scores): wrong graph indices "+i);}
		int n = sequence.graphs[0].vertices.size();
		gamma[i] = new double[n];
		AdjacencyListGraph g = sequence.getGraph(i);

		// gamma[0] stays all zeros; firstSweep is never called for graph 0, so wPin[0] stays null.
		if (i == 0) return;	//no pinning on the initial graph...
		AdjacencyListGraph gPrevious = sequence.getGraph(i-1);
		
		HashSet<Integer> toBePositioned = new HashSet<Integer>();
		ArrayList<Node> D1 = new ArrayList<Node>();
		//initialize positions (positioned vertices get score = 1; non existing vertices get score = -1)
		for(Node u : g.vertices)
		{
			if (!DynamicGraphAlgo.doExist(g, u)) {gamma[i][u.index] = -1.0; continue;}
			if (!DynamicGraphAlgo.isNewNode(gPrevious,g,u))
			{
				gamma[i][u.index] = 1.0;//no change for u
				D1.add(u);//d = 1
				continue;
			}
			toBePositioned.add(u.index); //new vertex: will be positionned at the next sweep
		}
		// The first frontier is the new vertices adjacent to at least one vertex that already
		// existed in the previous graph.
		D1 = getUnpositionedNeighbors(D1, toBePositioned);
		
		//BFS traversal of the graph
		while(toBePositioned.size() > 0) //while there are unpositioned nodes
		{
			if (D1 == null) {throw new Error("Error: empty set of vertices");}
			// A group of new vertices with no path to a positioned vertex never enters the
			// frontier, so an arbitrary unpositioned vertex is seeded and scored on the next pass.
			if (D1.isEmpty()) 
			{	
				Iterator<Integer> it = toBePositioned.iterator();
				Node u = g.getNode(it.next());
				D1.add(u);
				continue;
			}
			for(Node u : D1)
			{
				if (!toBePositioned.contains(u.index)) {throw new Error("Error: vertex u"+u.index+" is already positioned");}
				int pos = positionedNeighbors(u,toBePositioned);//the number of neighbors of u that have been already positioned
				// Vertices are removed from toBePositioned inside this loop, so an earlier vertex
				// of the same frontier already counts as positioned for later ones; the score
				// depends on iteration order.
				if (pos == 0) {gamma[i][u.index] = 0.0;}			
				else if (pos == 1) {gamma[i][u.index] = 0.1;}			
				else  {gamma[i][u.index] = 0.25;}			
				toBePositioned.remove(u.index);
			}
			D1 = getUnpositionedNeighbors(D1, toBePositioned);
		}
	}
	
	/**
	 * @param ver: "neighbors" with no previous modification (gamma score = 0 or 0.1 or 0.25)
	 * @return the set of all vertices that are neighbors of the vertices in ver and that have not been positioned yet
	 */
	private ArrayList<Node> getUnpositionedNeighbors(ArrayList<Node> ver, HashSet<Integer> toBePositioned) 
	{
		ArrayList<Node> neighbors = new ArrayList<Node>();
		for(Node u : ver) 
		{
			if (toBePositioned.contains(u)) {throw new Error("Error: vertex u"+u.index+" is already positioned");}
			for(Node ne : u.neighbors) 
			{
				if (toBePositioned.contains(ne.index) && !neighbors.contains(ne)) //takes into account SELF-LOOPS
				{
					neighbors.add(ne);
				}
			}
		}
		return neighbors;
	}
	
	/**
	 * @param u
	 * @return number of neighbors of u that have already been positioned
	 */
	private int positionedNeighbors(Node u, HashSet<Integer> toBePositioned)
	{
		int count = 0;
		for(Node ne : u.neighbors) {if (!toBePositioned.contains(ne.index)) {count++;}}
		return count;
	}
	
	/**
	 * @param i: the index of a given graph within the sweep
	 * @param u: a vertex of graph[i]
	 * @return the initial pinning weight of u when computing gi(u) (sweep step 1)
	 */
	public double firstSweep(int i, Node u) 
	{
		int sz = sequence.graphs.length;
		if (u == null || i < 0 || i >= sz) {throw new Error("Error (first sweep): wrong vertex or graph indices "+i);}
		double sumNeighborsScores = 0.0;
		for(Node v : u.neighbors)
		{
			sumNeighborsScores += gamma[i][v.index];
		}
		// Weighted mix of u's own score and its neighbors' mean score. With alpha 0.6, a new
		// vertex (0) with two unchanged neighbors (1, 1) gets 0.4*1 = 0.4.
		double w =  alpha*gamma[i][u.index] + (1.0-alpha)*(1.0 / u.degree())*sumNeighborsScores;
		double prec = 0.000001;
		// A weight within 1e-6 of 1 is set to exactly 1.0, so rounding does not make the "< 1.0"
		// test in distanceToModification treat an unchanged vertex as modified.
		if (Math.abs(1.0 - w) < prec) return 1.0;
		else return w;
	}

	/**
	 * @param i: the index of a given graph within the sweep
	 * The distance is useless when node u keeps its value between y_{i-1} and y_{i}
	 * We use distances to the closest node that has been last modified
	 */
	public void distanceToModification(int i) //here we use the initial pinning weights wPin
	{
		int sz = sequence.graphs.length;
		int n = sequence.graphs[0].vertices.size();
		if (i < 0 || i >= sz) {throw new Error("Error (first sweep): wrong vertex or graph indices "+i);}
		if (i == 0) 
		{
			// Graph 0 has no previous graph to compare with, and secondSweep and setDistortion
			// handle it without reading distance[0].
			distance[i] = null;
			return;
		}
		distance[i] = new int[n];
		// -1 means not reached; vertices absent from g may keep it, and only existing ones are
		// checked after the BFS.
		for(int j = 0; j < n; j++) {distance[i][j] = -1;}
		AdjacencyListGraph g = sequence.getGraph(i);
		AdjacencyListGraph gPrevious = sequence.getGraph(i-1);
		LinkedList<Node> D1 = new LinkedList<Node>();
		for(Node u : g.vertices) 
		{
			int addedNeighbors = DynamicGraphAlgo.getNewNeighbors(gPrevious,g, u).size();
			int removedNeighbors = DynamicGraphAlgo.getRemovedNeighbors(gPrevious,g, u).size();
			// A vertex is a BFS source at distance 0 if its first-sweep weight dropped below 1 or
			// its neighborhood gained or lost vertices.
			if ((wPin[i][u.index] < 1.0) || (addedNeighbors > 0) || (removedNeighbors > 0)) 
			{
				distance[i][u.index] = 0;
				D1.add(u);
			}
		}
		// Multi-source BFS: each vertex gets the number of layers to its closest source.
		int count = 1;
		while(!D1.isEmpty())
		{
			LinkedList<Node> neighbors = new LinkedList<Node>();
			for(Node u : D1)
			{
				for(Node v : u.neighbors)
				{
					if (distance[i][v.index] == -1) // v is not marked
					{
						neighbors.add(v);
						distance[i][v.index] = count;
					}
				}
			}
			D1 = neighbors;
			count++;
		}
		for(Node u : g.vertices) 
		{
			if (DynamicGraphAlgo.doExist(g, u) && distance[i][u.index] == -1) 
			{
				throw new Error("Error: unmarked vertex u"+u.index+" (BFS traversal) of G"+i);
			}
		}
		return;
	}
	/**
	 * Same but considering g1 instead of here the previous graph and g2 instead of the current one
	 * @param g1: the previous graph
	 * @param g2: the current graph
	 * The distance is useless when node u keeps its value between g1 and g2
	 * We use distances to the closest node that has been last modified
	 */
	public static int[] distanceToModification(AdjacencyListGraph g1, AdjacencyListGraph g2)
	{
		System.out.print("Computing distances from modification (for each vertex)...");
		// Unlike the instance method, sources here are neighborhood changes only; pinning weights
		// play no part.
		if (g1 == null || g2 == null) return null;
		int n = g1.vertices.size();
		int[] dist = new int[n];
		for(int j = 0; j < n; j++) {dist[j] = -1;}
		AdjacencyListGraph g = g2;
		AdjacencyListGraph gPrevious = g1;
		LinkedList<Node> D = new LinkedList<Node>();
		for(Node u : g.vertices) 
		{
			int addedNeighbors = DynamicGraphAlgo.getNewNeighbors(gPrevious,g, u).size();
			int removedNeighbors = DynamicGraphAlgo.getRemovedNeighbors(gPrevious,g, u).size();
			if ((addedNeighbors > 0) || (removedNeighbors > 0)) 
			{
				dist[u.index] = 0;
				D.add(u);
			}
		}
		int count = 1;
		while(!D.isEmpty())
		{
			LinkedList<Node> neighbors = new LinkedList<Node>();
			for(Node u : D)
			{
				for(Node v : u.neighbors)
				{
					if (dist[v.index] == -1) // v is not marked
					{
						neighbors.add(v);
						dist[v.index] = count;
					}
				}
			}
			D = neighbors;
			count++;
		}
		for(Node u : g.vertices) 
		{
			if (DynamicGraphAlgo.doExist(g, u) && dist[u.index] == -1) {throw new Error("Error: unmarked vertex u"+u.index+" (BFS traversal) of G");}
		}
		System.out.println("done");
		return dist;
	}
	
	/**
	 * Computes the final pinning weights of the vertices of graph[i] (sweep step 2)
	 * @param i: the index of a given graph within the sequence
	 */
	public void secondSweep(int i) 
	{
		int sz = sequence.graphs.length;
		int n = sequence.graphs[0].vertices.size();
		if (i < 0 || i >= sz) {throw new Error("Error (first sweep): wrong vertex or graph indices "+i);}
		wFin[i] = new double[n];
		AdjacencyListGraph g = sequence.getGraph(i);
		if (i == 0) //initial graph: no pinning
		{
			for(Node u : g.vertices) {wFin[i][u.index] = 1.0;}
			return;
		}
		//compute dmax (dmax = longest distance of g to a modified vertex)
		int dMax = getMaxInArray(distance[i]);
		// Example: k = 0.5 and dMax = 6 give a cut-off of 3.
		double dCutOff = k*dMax;
		
		System.out.println("Node pinning distortion: dCutOff distance "+ dCutOff);

		for(Node u : g.vertices) 
		{
			if (!DynamicGraphAlgo.doExist(g, u)) {wFin[i][u.index] = 1.0;}
			else
			{
				if (distance[i][u.index] == 0) 
				{
					double a = wInitial; double b = 1.0;
					// exp(b*log(a)) is a^b, so with b = 1 a modified vertex gets exactly wInitial;
					// wInitial must be positive for the log.
					wFin[i][u.index] = Math.exp(b*Math.log(a));
				}
				else if (distance[i][u.index] <= dCutOff) 
				{
					// Weight rises from wInitial toward 1 with distance. Example: wInitial 0.2,
					// cut-off 4, distance 2 gives 0.2^0.5 ≈ 0.447. If the cut-off is 0, every
					// distance of 1 or more is above it, so this branch never divides by zero.
					double a = wInitial; double b = 1.0 - distance[i][u.index] / dCutOff;
					wFin[i][u.index] = Math.exp(b*Math.log(a));
				}
				else {wFin[i][u.index] = 1.0;}
			}
		}
	}
	/**
	 * Sets the distortion of each vertex of graph[i] (1 - final pinning weight) and the maximal distortion
	 * @param i: the index of a given graph within the sequence
	 */
	public void setDistortion(int i)
	{
		int sz = sequence.graphs.length;
		if (i < 0 || i >= sz) {throw new Error("Error (first sweep): wrong vertex or graph indices "+i);}
		AdjacencyListGraph g = sequence.getGraph(i);
		if (i == 0) //initial graph: no pinning
		{
			// Graph 0 gets full distortion, unlike later graphs where an unchanged vertex gets 1 -
			// 1 = 0.
			for(Node u : g.vertices) {distortion[i][u.index] = 1.0;}
			maxDistortion[i] = 1.0;
			return;
		}
		for(Node u : g.vertices) {distortion[i][u.index] = 1.0 - wFin[i][u.index];}
		maxDistortion[i] = getMaxInArray(distortion[i]);
	}
	@Override
	public String toString() 
	{
		return "nodePinning";
	}
}
