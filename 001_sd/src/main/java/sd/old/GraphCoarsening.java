package sd.old;

import Jcg.geometry.Point_3;

import java.util.ArrayList;
import java.util.Random;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import sd.graphalgorithms.GraphHierarchy;
import sd.layout.SphericalLayout;

/**
 * Implements a graph coarsening algorithm (to produce the graph hierarchy)
 */
public class GraphCoarsening {

	public int threshold; // number of vertices below which coarsening stops
	public AdjacencyListGraph g; // the graph to be coarsened
	public GraphHierarchy hierarchy; // the produced graph hierarchy
	
	private Random randomInt = new Random();
	
	public GraphCoarsening(AdjacencyListGraph g, double threshold) {
		this.g = g;
		// The threshold is a fraction of the input vertex count, truncated: 1000 vertices and 0.1
		// give 100.
		this.threshold = (int)(g.sizeVertices()*threshold);
		this.hierarchy = new GraphHierarchy();

	}
  	/* 
   	* Performs the coarsening computation
   	* It takes a graph g and returns a hierarchy of graphs obtained 
   	* as successive coarsening. In addition, the matching values are
   	* assigned at each level and the positions of each vertex is randomly 
   	* assigned on the unit sphere i.e. the coarsest graph is physically
   	* embedded (not mathematically because there is no aesthetic requirements
   	* at this step) on the sphere
  	*/
	public void compute() {
	   	System.out.println("Performing graph coarsening");
	  	int level = 0;
	    int num = g.vertices.size();
	   	for(Node u:g.vertices) {
	   		// Starting every weight at 1 makes a descendant's weight the number of input vertices
	   		// it merges.
	   		u.weight = 1.0;
	   	}	
	    this.hierarchy.addGraph(g);
	
	    // A pass that matches no pair (every vertex left is isolated) ends the coarsening,
	    // as the vertex count would stay the same.
	    while (num > this.threshold){
	
		System.out.println("\tSimplifying graph G"+level);
		AdjacencyListGraph coarserGraph = this.simplify(this.hierarchy.getGraph(level), this.matching(this.hierarchy.getGraph(level)));
		if (coarserGraph.sizeVertices() == num)
			break;
		this.hierarchy.addGraph(coarserGraph);
		level = level+1;
		num = this.hierarchy.getGraph(level).vertices.size();
	    }
	    //set random positions on the coarsest graph (only positions since there is no graph aesthetics considered at this step)
	    AdjacencyListGraph coarsestGraph = this.hierarchy.getGraph(this.hierarchy.size()-1);
		SphericalLayout.setRandomPointsOnSphere(coarsestGraph);
	    System.out.println("Coarsening process done: "+this.hierarchy.size()+" graphs");
	}


	/* 
   	* Generates the coarser graph, given a graph and a Matching Table
   	* Each vertex refers to its descendant, which merges 1 or 2 vertices
   	* Each descendant gets the summed weight of its ancestors.
  	*/
  	private AdjacencyListGraph simplify(AdjacencyListGraph g, int[] matchtab) {
  		
	 	System.out.print("\tPerforming edge collapses...");
	
	    AdjacencyListGraph res = new AdjacencyListGraph();
	     	
	    int ind = 0;
	    int newind = 0;
	
		for(Node n:g.vertices) {
			
			Node np = new Node(newind);

	      	//single ancestor
	      	if (matchtab[ind] == -1) {
	      		g.vertices.get(ind).descendant = np;
	      		np.weight = g.vertices.get(ind).weight;
				np.setPoint(new Point_3(n.getPoint().getX(), n.getPoint().getY(), n.getPoint().getZ()));
	        	res.addNode(np); //add to points to the new Hierarchy
	        	// New node indices stay contiguous because newind advances only when a node is
	        	// added.
	        	newind++;
	      	}
	      
	      	// merge of 2 matched ancestors
	      	if (matchtab[ind] >= 0) { 	        
				g.vertices.get(ind).descendant = np;
	         	g.vertices.get(matchtab[ind]).descendant = np;
				np.weight = g.vertices.get(ind).weight + g.vertices.get(matchtab[ind]).weight;
				// Merged nodes get the origin. Only the coarsest level receives positions, after
				// coarsening ends.
				np.setPoint(new Point_3(0.0, 0.0, 0.0));
				res.addNode(np);
				// A mate always has a higher index than the vertex that chose it, because a lower
				// unmatched neighbor would already have matched. Marking it -2 makes this loop
				// skip it when it is reached.
				matchtab[matchtab[ind]] = -2; //the mate is already handled
				newind++;
	      	}
	      	ind++;
	    }
	    
		// connect the descendants of adjacent vertices, skipping edges collapsed into a single node
			
		for(Node n:g.vertices) {
			Node np = n.descendant;
			for(Node nn:n.neighbors) {
				// Skips the edge inside a merged pair, which would otherwise become a self-loop.
				if (nn.descendant != np) {
					np.addNeighbor(nn.descendant);
				}
			}
		}
		
		System.out.println("done (simplified graph: "+res.sizeVertices()+" vertices)");
		return res;
	}
	
	
	
  	/* 
   	* Computes a greedy matching on the vertices of a graph,
   	* preferring the unmatched neighbor of minimal weight
   	* Returns an array tab, of size the number of vertices, with the following characteistics:
   	* 1. tab[i]==-1 : the vertex i has no mate
   	* 2. tab[i]>=0  : the vertex i is matched, and tab[tab[i]]==tab[i]
  	*/
  	private int[] matching(AdjacencyListGraph g) {
  		
  		System.out.print("\tComputing vertex matching...");
	
	    int n = g.sizeVertices();
	    int[] match = new int[n];
	   	for (int i=0; i < n; i++) {
	    	match[i] = -1;
	    }
	
	    Node BestV;
	    double min;
	    int iterator = 0;
	  	while (iterator < n) {
	      	Node u = g.getNode(iterator);
	      	if (match[u.index] != -1) { 
	      		iterator++;
	      	}
	      	else
	      	{
	      		ArrayList<Node> l = u.neighbors;
		        min = Double.MAX_VALUE;
			    // The index -1 marks that no unmatched neighbor was found.
			    BestV = new Node(-1);
		      	for(Node v:l) {
		       	    // The strict comparison keeps the first unmatched neighbor of minimal weight
		       	    // in list order.
		       	    if (match[v.index] == -1 && min > v.weight) {
			            BestV = v;
			            min = v.weight;
			        }
		      	}
		      	
			    if (BestV.index < 0) {
			        iterator++;
			    }
		      	else	      
		      	{
			      	match[u.index] = BestV.index;
			      	// The mate's entry holds its own index, not u's, which gives tab[tab[i]] ==
			      	// tab[i].
			      	match[BestV.index] = match[u.index];
		           	iterator++;
		        }
	      	}
	   	}
		    
		System.out.println("done");
	    return match;
 	}
}
