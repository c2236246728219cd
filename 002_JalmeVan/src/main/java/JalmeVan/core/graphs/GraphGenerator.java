package JalmeVan.core.graphs;

import JalmeVan.io.GraphWriter;

public class GraphGenerator 
{

	public static void main(String[] args)
	{
		if(args.length==0)
		{
			System.out.println("Error: missing input parameter");
			System.out.println("Integer number required");
			return;
		}
		// The argument is an exponent: the grid side is 2^n.
		int n=Integer.parseInt(args[0]);
		String graphFile="toroidal-grid"+n+".edges",optimalTreeFile="grid"+n+"tree.edges",longTreeFile="grid"+n+"longtree.edges";
		EdgeListGraph grid=newGrid(n,true,true);
		EdgeListGraph optimalTree=optimalTreeGrid(n);
		EdgeListGraph longTree=longTreeGrid(n);
		GraphWriter.edgeListToFile(grid, graphFile);
		GraphWriter.edgeListToFile(optimalTree, optimalTreeFile);
		GraphWriter.edgeListToFile(longTree, longTreeFile);
		System.out.println("Output files: "+graphFile+", "+optimalTreeFile+", "+longTreeFile);
		
	}
	
	/**
	 * Generates a 2^n x 2^n grid graph, optionally connecting
	 * the top and bottom borders and the left and right borders
	 * @param n
	 * @param topbottom
	 * @param leftright
	 * @return
	 */
	public static EdgeListGraph newGrid(int n,boolean topbottom,boolean leftright)
	{
		System.out.print("Constructing the graph of a regular grid of size 2^"+n+" x 2^"+n+"...");
		EdgeListGraph grid=new EdgeListGraph();
		// Vertex at row r, column c has index r*size+c; size*size overflows int for n above 15.
		int size=1<<n;
		grid.height=size*size;
		grid.width=grid.height;
		for(int i=0;i<size;i++)
		{
			for(int j=0;j<size-1;j++)
			{
				// Horizontal edge in row i; the next line adds the vertical edge in column i
				// between rows j and j+1.
				grid.add(i*size+j, i*size+j+1, 1);	
				grid.add(j*size+i, j*size+i+size, 1);
			}
		}
		// For size 2 the wraparound edges duplicate existing ones; for size 1 they are self-loops.
		if(topbottom)
			for(int i=0;i<size;i++)
				grid.add(i, i+(size-1)*size, 1);
		if(leftright)
			for(int i=0;i<size;i++)
				grid.add(i*size, i*size+size-1, 1);
		System.out.println("done");
		return grid;
	}
	
	/**
	 * Generates a clique with n vertices
	 * @param n
	 * @return
	 */
	public static EdgeListGraph completeGraph(int n)
	{
		System.out.print("Constructing the complete graph size "+n+"...");
		EdgeListGraph clique=new EdgeListGraph();
		int size=n;
		clique.height=n;
		clique.width=clique.height;
		for(int i=0;i<size;i++)
		{
			for(int j=i+1;j<size;j++)
			{
				clique.add(i, j, 1);
			}
		}
		System.out.println("done");
		return clique;
	}
	
	/**
	 * Generates a square grid spanning tree with high stretch factor
	 * @param n
	 * @return
	 */
	public static EdgeListGraph longTreeGrid(int n)
	{
		System.out.print("Constructing high stretch factor spanning tree...");
		EdgeListGraph tree=new EdgeListGraph();
		int size=1<<n;
		tree.height=size*size;
		tree.width=tree.height;
		// Every row is a path and the first column joins them: size*size-1 edges.
		for(int i=0;i<size;i++)
		{
			for(int j=0;j<size-1;j++)
			{
				tree.add(i*size+j, i*size+j+1, 1);	
			}
		}
		for(int i=0;i<size-1;i++)
			tree.add(i*size, i*size+size, 1);
		System.out.println("done");
		return tree;
	}
	
	/**
	 * Generates a square grid spanning tree with huge stretch factor
	 * @param n
	 * @return
	 */
	public static EdgeListGraph worstTreeGrid(int n)
	{
		System.out.print("Constructing huge stretch factor spanning tree...");
		EdgeListGraph tree=new EdgeListGraph();
		int size=1<<n;
		tree.height=size*size;
		tree.width=tree.height;
		for(int j=0;j<size-1;j++)
		{	
			tree.add(j, j+1, 1);
			tree.add(j*size+size-1, (j+1)*size+size-1, 1);
			tree.add(size*(size-1)+j, size*(size-1)+j+1, 1);
		}
		for(int j=0;j<size-2;j++)
		{
			tree.add(size+j,size+j+1,1);
		}
		// p steps down the diagonal from row 2, column 0, and revp up from row size-2, column
		// size-2, one row and column per step; the arms from both get two shorter at each step.
		for(int p=2*size,revp=size*(size-2)+size-2,length=size-3;p<revp;p+=size+1,revp-=size+1,length-=2)
		{
			for(int i=0;i<length;i++)
			{
				tree.add(p+i, p+i+1, 1);
				tree.add(p+i*size, p+i*size+size, 1);
				tree.add(revp-i, revp-i-1, 1);
				tree.add(revp-i*size, revp-i*size-size, 1);
			}
		}
		System.out.println("done");
		return tree;
	}
	
	/**
	 * Generates a square grid spanning tree with low stretch factor
	 * @param n
	 * @return
	 */
	public static EdgeListGraph optimalTreeGrid(int n)
	{
		System.out.print("Constructing optimal (low stretch) spanning tree of a grid...");
		EdgeListGraph tree=new EdgeListGraph();
		int size=1<<n;
		tree.height=size*size;
		tree.width=tree.height;
		// Seed: a path over the top-left 2x2 block.
		tree.add(0,1,1);
		tree.add(1,size+1,1);
		tree.add(size,size+1,1);
		int subsize=2;
		for(int m=1;m<n;m++)
		{
			// Fixed before copying, so edges added in this pass are not copied again.
			int nOfEdges=tree.n;
			for(int k=0;k<nOfEdges;k++)
			{
				// Copies the tree into the right, lower and diagonal quadrants of the 2*subsize
				// block.
				tree.add(tree.i[k]+subsize,tree.j[k]+subsize,1);
				tree.add(tree.i[k]+subsize*size,tree.j[k]+subsize*size,1);
				tree.add(tree.i[k]+subsize*(size+1),tree.j[k]+subsize*(size+1),1);
			}
			// Three edges join the four copies around the block centre, giving 3, 15, 63 edges,
			// that is size^2 - 1.
			tree.add((subsize-1)*(1+size),(subsize-1)*(1+size)+1,1);
			tree.add((subsize-1)*(1+size)+1,subsize*(1+size),1);
			tree.add(subsize*(1+size)-1,subsize*(1+size),1);
			subsize<<=1;
		}
		// Unlike the other generators, the result stores both directions.
		tree.makeSymmetric();
		System.out.println("done");
		return tree;
	}
	
	public static EdgeListGraph treeCompleteGraph(int n)
	{
		System.out.print("Constructing a spanning tree of the complete graph size "+n+"...");
		EdgeListGraph clique=new EdgeListGraph();
		int size=n;
		clique.height=n;
		clique.width=clique.height;
		for(int i=1;i<size;i++)
		{
			// Star centred on vertex 0, with n-1 edges.
			clique.add(0, i, 1);
		}	
		System.out.println("done");
		return clique;
	}
}
