package JalmeVan.core.graphs;

import JalmeVan.core.sparsematrices.CSR;

import java.util.Arrays;

/**
 * Data structure and methods to handle a graph with geometric properties
 * by including several types of embeddings within the data structure, including its own
 */

public class GeometricGraph 
{
	public EdgeListGraph edges;			//current graph edge structure of the patch
	public CSR matrix;					//corresponding matrix of the patch
	/**
	 * Taken from edges.height, while m counts stored edge entries.
	 */
	private int n;						//number of vertices in the patch
	private int m;						//number of edges in the patch
	private Reweighter Rw;				//rebalancing object, landmark methods are implemented here
	private double[][] coordinates;		//geometric coordinates if available
	private double[][] embedding;		//embedding coordinates for display purposes

	public int[] vertexColoring;		//color for each vertex
		
	private double[] degrees;			//vertex degrees
	public int[] labels;				//vertex labels (or indexes)
	
	public GeometricGraph()
	{
		
	}
	
	public GeometricGraph(EdgeListGraph edges)
	{
		this.edges=edges;
		this.n=edges.height;
		this.m=edges.n;
		// The Laplacian is built on a copy, so the caller's list keeps its orientation and order.
		EdgeListGraph laplacianEdges=edges.clone();
		laplacianEdges.makeSymmetric();
		laplacianEdges.makeLaplacian();
		// The symmetrized Laplacian's diagonal holds each vertex's weighted degree.
		matrix=new CSR(laplacianEdges);
	}
	
	/**
	 * Update the geometric coordinates of the patch
	 * no copies are created
	 * @param coordinates
	 */
	public void setCoordinates(double[][] coordinates)
	{
		this.coordinates=coordinates;
	}
	
	/**
	 * Update the edges
	 * @param edges
	 */
	public void setEdges(EdgeListGraph edges)
	{
		this.edges=edges;
		this.m=edges.n;
		EdgeListGraph laplacianEdges=edges.clone();
		n=edges.height;
		laplacianEdges.makeSymmetric();
		laplacianEdges.makeLaplacian();
		matrix=new CSR(laplacianEdges);
		degrees=null;
	}
	
	/**
	 * Update the number of vertices if not done correctly with setEdges
	 */
	public void setN(int n)
	{
		this.n=n;
	}
	
	/**
	 * Set the vertex indexes
	 * @param labels
	 */
	public void setLabels(int[] labels)
	{
		// Requires exactly one label per vertex.
		if(labels.length!=n)
			throw new RuntimeException("Dimensions don't match");
		this.labels=labels;
	}
	
	/**
	 * Get the current coordinates reference
	 * @return
	 */
	public double[][] getCoordinates()
	{
		return coordinates;
	}
	
	/**
	 * Says if this patch has coordinates
	 * @return
	 */
	public boolean hasCoordinates()
	{
		if(coordinates==null||coordinates.length==0)
			return false;
		return true;
	}
	
	/**
	 * Mark the maximum spanning tree in the edge list and extract it as a symmetric edge list
	 */
	public void computeSpanningTree()
	{
		Kruskal Krus=new Kruskal();
		Krus.markMaximumSpanningTree(edges);
		EdgeListGraph spanningTree=edges.extractMarkedEdges();
		spanningTree.makeSymmetric();
	}
	
	/**
	 * Reweight the whole patch at once by using specified landmark strategy
	 * @param type
	 */
	public void reweight(String type)
	{
		if(Rw==null)
			Rw=new Reweighter(this);
		Rw.reweight(type);
	}
	
	public double[] getDegrees()
	{
		// Computed on first call and cached.
		if(degrees==null)
			computeDegrees();
		return degrees;
	}
	
	private void computeDegrees()
	{
		degrees=matrix.getDiagonal();
	}
	
	public void standardLabels()
	{
		labels=new int[n];
		for(int k=0;k<n;k++)
			labels[k]=k;
	}
	
	/**
	 * Use the geometric embedding as the display embedding (3D)
	 */
	public void useGeometricEmbedding()
	{
		embedding=coordinates;
	}

	/**
	 * Use this spectral embedding as the display embedding (3D)
	 */
	public void useSpectralEmbedding(double[][] eigenvectors)
	{
		// Each row is one eigenvector; three consecutive rows become x, y, z. copyOfRange pads
		// with null past the end.
		embedding=Arrays.copyOfRange(eigenvectors, 0, 3);
	}
	
	/**
	 * Use this spectral embedding as the display embedding (3D)
	 */
	public void useSpectralEmbedding(double[][] eigenvectors,int offset)
	{
		embedding=Arrays.copyOfRange(eigenvectors, offset, offset+3);
	}
	
	/**
	 * Use this eigenvector to color the mesh
	 * @param eigenvectors
	 * @param whichEigenvector
	 */
	public void paintWithEigenvector(double[][] eigenvectors, int whichEigenvector)
	{
		
		if(eigenvectors==null ||eigenvectors[whichEigenvector]==null )
		{
			System.out.println("Eigenvector not yet calculated");
			return;
		}
		if(vertexColoring==null)
			vertexColoring=new int[n];
		// min never exceeds 1 and max never falls below -1, whatever the values.
		double min=1,max=-1,coeff;
		for(int i=0;i<n;i++)
		{
			if(eigenvectors[whichEigenvector][i]>max)
				max=eigenvectors[whichEigenvector][i];
			if(eigenvectors[whichEigenvector][i]<min)
				min=eigenvectors[whichEigenvector][i];
		}
		max=max-min;
		// All values equal: every vertex gets the same opaque colour.
		if(max==0)
		{
			for(int i=0;i<n;i++)
			{
				this.vertexColoring[i]=0xff7f007f;
			}
			return;
		}
		for(int i=0;i<n;i++)
		{
			coeff=(eigenvectors[whichEigenvector][i]-min)/max;
			// Packed as 0xAARRGGBB. Red grows with coeff, blue with 1-coeff, and subtracting
			// 0x01000000 sets alpha to 0xff: coeff 1 gives 0xffff0000, coeff 0 gives 0xff0000ff.
			this.vertexColoring[i]=((int)Math.round(255*coeff)*0x00010000+(int)Math.round(255*(1-coeff))-0x01000000);
		}
	}
	
	/**
	 * Extract a induced subpatch from the current patch by choosing a subset of vertices
	 * Underlying data structures are copied
	 * @param nodes
	 * @return
	 */
	public GeometricGraph extract(boolean[] nodes)
	{
		if(nodes.length!=n)
			throw new RuntimeException("Dimensions don't match");
		EdgeListGraph subEdges=new EdgeListGraph();
		int subN=0,subK;
		GeometricGraph subGraph=new GeometricGraph();
		//get compression table
		int[] conversion=new int[n];
		// Maps each kept old index to its compact new index, preserving order.
		for(int k=0;k<n;k++)
			if(nodes[k])
				conversion[k]=subN++;
		//get labels in the new patch
		int[] subLabels=new int[subN];
		subK=0;
		for(int k=0;k<n;k++)
		{
			if(nodes[k])
			{
				subLabels[subK++]=k;
			}
		}
		//get the  subpatch coordinates
		double[][] subCoordinates=null;
		if(hasCoordinates())
		{
			subCoordinates=new double[3][subN];
			for(int k=0;k<3;k++)
				for(subK=0;subK<subN;subK++)
					subCoordinates[k][subK]=coordinates[k][subLabels[subK]];
		}
		//get the subpatch edges
		for(int k=0;k<edges.n;k++)
			if(nodes[edges.i[k]] && nodes[edges.j[k]])
				subEdges.add(conversion[edges.i[k]], conversion[edges.j[k]], edges.values[k]);
		subEdges.height=subN;
		subEdges.width=subN;
		if(labels==null)
			standardLabels();
		//rename the labels under new metrics
		for(subK=0;subK<subN;subK++)
			subLabels[subK]=labels[subLabels[subK]];
		subGraph.setN(subN);
		subGraph.setCoordinates(subCoordinates);
		// setEdges sets n to subN before setLabels checks the label count.
		subGraph.setEdges(subEdges);
		subGraph.setLabels(subLabels);
		return subGraph;
	}
	
	/**
	 * Computes Barycenter of the current Geometric Graph.
	 * @return
	 */
	public double[] barycenter() {
		if (coordinates == null)
			return null;
		
		double[] res = new double[coordinates.length];
		
		for (int j = 0; j < coordinates.length; j++)
			for (int i = 0; i < n; i++)
				res[j] += coordinates[j][i];
		
		// With n = 0 each component becomes 0/0, NaN.
		for (int j = 0; j < coordinates.length; j++)
			res[j] /= n;
		
		return res;
	}
	
	
}
