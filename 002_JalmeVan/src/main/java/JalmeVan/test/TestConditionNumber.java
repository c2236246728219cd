/*
 * Builds graph Laplacians from files and prints their condition numbers through ConditionNumber.
 * main picks one of two paths from the argument count and file extensions. With one file (a .off
 * mesh or an .edges list), the graph is reweighted and Kruskal marks a spanning tree, which is
 * extracted and turned into a tree Laplacian. With two edge-list files, the second file's matrix
 * is used as the tree Laplacian directly. Both paths print the graph's own condition number or
 * matrix, then the generalized condition number against the tree Laplacian, then against the
 * augmented tree Laplacian.
 */
package JalmeVan.test;

import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.core.graphs.GeometricGraph;
import JalmeVan.core.graphs.Kruskal;
import JalmeVan.core.sparsematrices.CSR;
import JalmeVan.io.GraphReader;
import JalmeVan.io.GraphWriter;
import JalmeVan.io.MeshReader;
import JalmeVan.utils.ConditionNumber;

/**
 * Test the condition number of a graph, given by its laplacian matrix, and its generalized
 * condition number w.r.t. a spanning tree laplacian
 */

public class TestConditionNumber {
	
	
	public static void main(String[] args) {
		if(args.length<1) {
			System.out.println("Missing argument: at least one filename required" );
			System.out.println("Usage parameters" );
			System.out.println("first option (only one parameter): meshfile.off (or network.edges)" );
			System.out.println("second option (two parameters): graph.edges tree.edges" );
			return;
		}
		String filename1 = null;
		String filename2 = null;
		filename1 = args[0];
		if(args.length>1)
			filename2 = args[1];
		// The one-file path accepts only .off or .edges names. The second check tests filename2
		// for "edges" without the dot, so "g.edges treeedges" also passes. Any other combination,
		// including three or more arguments or "g.off t.edges", throws an Error.
		if(args.length == 1 && (filename1.endsWith(".off") || filename1.endsWith(".edges")))
			TestConditionNumber.computeConditionNumber(filename1);
		else if(args.length == 2 && filename1.endsWith(".edges") && filename2.endsWith("edges"))
			TestConditionNumber.computeConditionNumber(filename1, filename2);
		else 
			throw new Error("Wrong input parameters");

	}
	
	
	/**
	 * The graph and the tree are both read as edge lists. No reweighting or Kruskal step runs, so
	 * the tree file's matrix is taken as the tree Laplacian as it stands.
	 */
	public static void computeConditionNumber(String graphfile, String treefile) {
		System.out.println("\nComputing condition number (graph endowed with a spanning tree): ");
		GeometricGraph graph = GraphReader.createGraphFromEdgeList(graphfile);
		GeometricGraph tree = GraphReader.createGraphFromEdgeList(treefile);
		CSR L = graph.matrix;
		CSR T = tree.matrix;
		double[][] graphLaplacian = L.densify();
	    	System.out.println("\nInput matrix L:");
	    	ConditionNumber.computeConditionNumber(graphLaplacian);
	    	/**********************************/
	    	double[][] treeLaplacian = T.densify();
	    	System.out.println("\nSpanning tree laplacian matrix T:");
		ConditionNumber.computeGeneralizedConditionNumber(graphLaplacian, treeLaplacian);
		/******** We augment the tree laplacian T to form diagonal laplacian H *********/
		double[][] diagonalTreeLaplacian = ConditionNumber.computeAugmentedTreeLaplacian(graphLaplacian, treeLaplacian);
	    	System.out.println("\nDiagonal tree laplacian matrix H:");
	    	ConditionNumber.computeGeneralizedConditionNumber(graphLaplacian, diagonalTreeLaplacian);
	    	System.out.println("Condition number: test done");		
	    	

	}
	
	public static void computeConditionNumber(String filename) {
		System.out.println("\nComputing condition number: ");
		/*************  Select Spanning tree type and weight strategy  ************/
		String treeType = "min"; // min or max
		// The weight strategy name goes to reweight and into the output file name. With the
		// defaults, the tree is written to "minSpanningTreemaxDegrees.edges".
		String weightType = "maxDegrees";
		/*************************************************************************/
		GeometricGraph mesh;
		if(filename.endsWith(".off"))
			mesh = MeshReader.readMeshGraph(filename);
		else
			mesh = GraphReader.createGraphFromEdgeList(filename);
		CSR A = mesh.matrix;
		double[][] graphLaplacian = A.densify();
	    	System.out.println("Input matrix L:");
	    	/**********************************/
	    	Kruskal Krus = new Kruskal();
	    	// Both branches reweight the edges; coordinates only decide whether progress text is
	    	// printed.
	    	if(mesh.getCoordinates()!=null) {
	    		System.out.print("Reweighting edges...");
	    		mesh.reweight(weightType);
	    		System.out.println("done");
	    	}
	    	else
	    		mesh.reweight(weightType);
	    	// The edge list is written after reweighting and before Kruskal marks any edge.
	    	GraphWriter.edgeListToFile(mesh.edges, "mesh.edges");
	    	System.out.print("Computing "+treeType+" spanning tree...");
	    	// Any tree type other than "min" or "max" throws an Error, so treeType is the switch
	    	// for the maximum spanning tree.
	    	if(treeType.equals("min"))
	    		Krus.markMinimumSpanningTree(mesh.edges);
	    	else if(treeType.equals("max"))
	    		Krus.markMaximumSpanningTree(mesh.edges);
	    	else 
	    		throw new Error("Error: wrong spanning tree type");
	    	System.out.println("done");
		// This must follow the Kruskal call, since only the marked edges are extracted.
		EdgeListGraph spanningTree = mesh.edges.extractMarkedEdges();
		GraphWriter.edgeListToFile(spanningTree, treeType+"SpanningTree"+weightType+".edges");
		// The file above holds the tree as extracted. It is made symmetric only afterwards, so the
		// dense adjacency matrix that the Laplacian is derived from has both directions of each
		// edge.
		spanningTree.makeSymmetric();
	    double[][] treeMatrix = spanningTree.densify();
	    double[][] treeLaplacian = ConditionNumber.getLaplacianFromAdjacency(treeMatrix);
	    System.out.println("Spanning tree laplacian matrix");
	    ConditionNumber.computeGeneralizedConditionNumber(graphLaplacian, treeLaplacian);
	    /******** We augment the tree laplacian T to form diagonal laplacian H *********/
	    double[][] diagonalTreeLaplacian = ConditionNumber.computeAugmentedTreeLaplacian(graphLaplacian, treeLaplacian);
	    System.out.println("Diagonal tree laplacian matrix");
	    ConditionNumber.computeGeneralizedConditionNumber(graphLaplacian, diagonalTreeLaplacian);
	    
	
	}
	

	
}
