package JalmeVan.core.graphs;

import JalmeVan.core.sparsematrices.CSR;
import JalmeVan.utils.Sort;

import java.util.Arrays;

/**
 * Basic edge list data structure to represent a weighted (undirected) graph or a matrix
 */
public class EdgeListGraph 
{
	
	/**
	 * Parallel arrays: edge k is (i[k], j[k], values[k]). Only indices below n are live; the rest,
	 * up to size, is spare capacity.
	 */
	public int[] i, j; 			//coordinates of each edge
	public double[] values;		//value of each edge
	
	public boolean[] mark;		//marking parameter
	
	public Sort S;				//criterions for edge ordering are here
	private int size; 			//size of allocated memory
	public int n; 				//edge count
	/**
	 * Edges in [0, lim) are sorted by the current criterion; edges appended after that, in [lim,
	 * n), are not.
	 */
	public int lim;				//edge sorting validity range
	/**
	 * true means ordered by weight, false means ordered by (i, j) coordinates.
	 */
	public boolean criterion;	//current sorting criterion
	public int height;			
	public int width;
	
	/**
	 * Initiates an edge list from a dense matrix
	 * edges with 0 value won't be added
	 * @param mat
	 */
	public EdgeListGraph(double[][] mat)
	{
		height=mat.length;
		if(height!=0)
			width=mat[0].length;
		else
			width=0;
		for(int k=0;k<height;k++)
			for(int l=0;l<width;l++)
				if(mat[k][l]!=0)
				{
					this.add(k, l, mat[k][l]);
				}
		lim=0;
		
		S=new Sort(n);
	}
	
	/**
	 * Creates an edge list graph from coordinates and value arrays, no copy
	 * i and j must have same length, the edge list is not sorted in any particular order
	 * @param i
	 * @param j
	 * @param values
	 * @param height
	 * @param width
	 */
	public EdgeListGraph(int[] i, int[] j, double[] values, int height, int width)
	{
		this(i,j,values,height,width,false,new Sort());
	}
	/**
	 * Creates an edge list graph from coordinates and value arrays, no copy
	 * i and j must have same length, the edge list is not sorted
	 * @param i
	 * @param j
	 * @param values
	 * @param criterion
	 * @param height
	 * @param width
	 */
	public EdgeListGraph(int[] i, int[] j, double[] values, int height, int width, boolean criterion)
	{
		this(i,j,values,height,width,criterion,new Sort());
	}
	public EdgeListGraph(int[] i, int[] j, double[] values, int height, int width, boolean criterion, Sort S)
	{
		this.i=i;
		this.j=j;
		this.values=values;
		this.height=height;
		this.width=width;
		n=i.length;
		assert(n==j.length && n==values.length);
		
		this.criterion=criterion;
		// size equals n, so the first add reallocates.
		this.size=n; //no unallocated memory (not homogeneous with other constructors)
		this.S=S;
		lim=0;
	}
	
	/**
	 * Creates an empty edge list graph, 
	 */
	public EdgeListGraph()
	{
		this(new int[0],new int[0],new double[0],0,0,false,new Sort(0));
	}

	
	@Override
	public EdgeListGraph clone()
	{
		// Arrays are cut to n, so spare capacity is dropped. The Sort object is shared, marks are
		// not copied, and lim restarts at 0.
		return new EdgeListGraph(Arrays.copyOf(i, n),Arrays.copyOf(j, n),Arrays.copyOf(values, n),height,width,criterion,S);
	}
	
	/**
	 * Create an empty edge list graph
	 * @param initialBufferSize
	 */
	public EdgeListGraph(int initialBufferSize)
	{
		this(new int[initialBufferSize],new int[initialBufferSize],new double[initialBufferSize],0,0,false,new Sort(initialBufferSize));
		n=0;
	}
	
	/**
	 * Creates an edge list from a compressed sparse row matrix
	 * @param M
	 */
	public EdgeListGraph(CSR M)
	{
		// row_start[k] to row_start[k+1] delimits row k in column and values, so filling that
		// range with k gives each entry its row.
		this(new int[M.getNonZero()],M.column.clone(),M.values.clone(),M.getHeight(),M.getWidth(),false,new Sort(M.getNonZero()));
		for(int k=0;k<height;k++)
		{
			Arrays.fill(i, M.row_start[k], M.row_start[k+1], k);
		}
	}
	
	/**
	 * Get the "x" coordinate of the edge e
	 * @param e
	 * @return
	 */
	public int getU(int e)
	{
		return i[e];
	}
	/**
	 * Get the "y" coordinate of the edge e
	 * @param e
	 * @return
	 */
	public int getV(int e)
	{
		return j[e];
	}
	/**
	 * Sort edges ordered by their weights from least to greatest
	 */
	public void sortByWeight()
	{
		int[] order;
		// Already in weight order: only the tail [lim, n) is sorted, then merged with the sorted
		// head. Otherwise the whole list is sorted.
		if(criterion)
		{
			order=S.SingleArrayOrder(values, lim, n);
			S.applyOrder(order, values, lim, n);
			S.applyOrder(order, i, lim, n);
			S.applyOrder(order, j, lim, n);
			if(mark!=null)
				S.applyOrder(order, mark, lim, n);
			order=S.SingleArrayMergeOrder(values, 0, lim, n);
		}
		else
			order=S.SingleArrayOrder(values, 0, n);
		// Every parallel array, marks included, must get the same permutation or edges lose their
		// weights or marks.
		S.applyOrder(order, values, n);
		S.applyOrder(order, i, n);
		S.applyOrder(order, j, n);
		lim=n;
		criterion=true;
		if(mark!=null)
			S.applyOrder(order, mark, n);
	}
	
	/**
	 * Sort ordered by their coordinates 
	 */
	public void sortByCoordinates()
	{
		int[] order;
		// Weight order says nothing about coordinates, so this needs a full sort. Under coordinate
		// order only the tail is sorted and merged. The order is lexicographic on (i, j).
		if(criterion)
		{
			order=S.MultipleArrayLexiOrder(new int[][]{i,j}, 0, n);
		}
		else
		{
			order=S.MultipleArrayLexiOrder(new int[][]{i,j}, lim, n);
			S.applyOrder(order, values, lim, n);
			S.applyOrder(order, i, lim, n);
			S.applyOrder(order, j, lim, n);
			if(mark!=null)
				S.applyOrder(order, mark, lim, n);
			order=S.MultipleArrayMergeLexiOrder(new int[][]{i,j}, 0, lim, n);
		}
		S.applyOrder(order, values, n);
		S.applyOrder(order, i, n);
		S.applyOrder(order, j, n);
		lim=n;
		criterion=false;
		if(mark!=null)
			S.applyOrder(order, mark, n);
	}
	
	/**
	 * Reallocates to newSize, keeping the first n edges and marks; used both to grow and to
	 * shrink.
	 */
	private void updateSize(int newSize)
	{
		assert(newSize>=n);
		int[] newi=new int[newSize];
		int[] newj=new int[newSize];
		double[] newvalues=new double[newSize];
		for(int k=0;k<n;k++)
		{
			newi[k]=i[k];
			newj[k]=j[k];
			newvalues[k]=values[k];
		}
		size=newSize;
		i=newi;
		j=newj;
		values=newvalues;
		if(mark!=null)
		{
			boolean[] newmark=new boolean[newSize];
			for(int k=0;k<n;k++)
				newmark[k]=mark[k];
			mark=newmark;
		}
	}
	
	/**
	 * Adds an ordered edge {i,j} to a list of unoriented edges with weight value
	 * @param i
	 * @param j
	 * @param value
	 */
	public void add(int i, int j, double value)
	{
		add(i,j,value,false);
	}
	/**
	 * Adds an ordered edge {i,j} to a list of unoriented edges with weight value
	 * and with a mark
	 * @param i
	 * @param j
	 * @param value
	 * @param mark
	 */
	public void add(int i, int j, double value,boolean mark)
	{
		if(n==size)
		{
			// Next power of two above size+1: size 0 gives 2, size 2 gives 4, size 3 or 4 gives 8.
			updateSize(1<<(32-Integer.numberOfLeadingZeros(1+size)));
		}
		this.i[n]=i;
		this.j[n]=j;
		this.values[n]=value;
		if(this.mark!=null)
			this.mark[n]=mark;
		n++;
	}
	
	/**
	 * Add a collection of edges to the current list
	 * @param i
	 * @param j
	 * @param values
	 */
	public void add(int[] i, int[] j, double[] values)
	{
		add(i, j, values, null, i.length);
	}
	/**
	 * Add a collection of edges to the current list
	 * @param i
	 * @param j
	 * @param values
	 * @param mark
	 */
	public void add(int[] i, int[] j, double[] values, boolean[] mark)
	{
		add(i, j, values, mark, i.length);
	}
	/**
	 * Add a collection of edges to the current list
	 * @param i
	 * @param j
	 * @param values
	 * @param length
	 */
	public void add(int[] i, int[] j, double[] values,int length)
	{
		add(i, j, values, null, length);
	}
	/**
	 * Add a collection of edges to the current list
	 * @param i
	 * @param j
	 * @param values
	 * @param length
	 */
	public void add(int[] i, int[] j, double[] values, boolean[] mark,int length)
	{
		// Capacity is based on the full length of i, which must be at least length. n=5 with 3
		// incoming gives 16.
		if(n+i.length>size)
		{
			updateSize(1<<(32-Integer.numberOfLeadingZeros(i.length+n)));
		}
		for(int k=0;k<length;k++)
		{
			this.i[n]=i[k];
			this.j[n]=j[k];
			this.values[n]=values[k];
			// Incoming marks are copied only if this list is markable; edges without one are
			// unmarked.
			if(this.mark!=null)
			{
				if(mark!=null)
					this.mark[n]=mark[k];
				else
					this.mark[n]=false;
			}
			n++;
		}
	}
	/**
	 *  Add a collection of edges to the current list
	 * @param edges
	 */
	public void add(EdgeListGraph edges)
	{
		// Only the first edges.n entries are copied, not the other list's spare buffer.
		add(edges.i,edges.j,edges.values,edges.mark,edges.n);
	}
	/**
	 * Checks if the edge list is fully sorted by the current criterion
	 * @return is sorted
	 */
	public boolean fullySorted()
	{
		if(lim==n)
			return true;
		return false;
	}
	/**
	 * Set the effective size of the internal arrays
	 * to exactly the edge count (saves memory)
	 */
	public void trim()
	{
		updateSize(n);
	}
	/**
	 * Make an unoriented list of edges symmetric
	 */
	public void makeSymmetric()
	{
		if(size<2*n)
		{
			// size is at least n, so doubling leaves room for all n reversed copies and the loop
			// never reallocates.
			updateSize(size<<1);
		}
		int oldn=n;
		for(int k=0;k<oldn;k++)
		{
			// Every edge gets its reverse, self-loops included. collapse then merges the resulting
			// duplicates, keeping one value each.
			add(j[k],i[k],values[k]);
		}
		collapse();
	}
	/**
	 * Removes the symmetrical elements of a list (fails otherwise)
	 * Flips order of u and v for each edge so that u is not greater than v
	 */
	public void unmakeSymmetric()
	{
		for(int k=0;k<n;k++)
		{
			// Orienting each edge with i <= j turns (u,v) and (v,u) into duplicates for collapse
			// to merge.
			if(i[k]>j[k])
			{
				int swap=i[k];
				i[k]=j[k];
				j[k]=swap;
			}
		}
		// Swapping breaks coordinate order but not weight order.
		if(!criterion)
			lim=0;
		collapse();
		
	}
	/**
	 * Sort the edge list by coordinates and fuse multiedges
	 */
	public void collapse()
	{
		int k=0,l;
		sortByCoordinates();
		// Edges before the first adjacent duplicate are already unique and stay in place.
		for(;k<n-1;k++)
		{
			if(i[k]==i[k+1] && j[k]==j[k+1])
				break;
		}
		l=k;
		// l writes, k reads, l <= k. The first edge of each run of equal coordinates is kept and
		// values are not summed: (0,1,a),(0,1,b),(1,2,c) becomes (0,1,a),(1,2,c) with n = 2.
		for(;k<n;l++)
		{
			i[l]=i[k];
			j[l]=j[k];
			values[l]=values[k];
			if(mark!=null)
				mark[l]=mark[k];
			for(;k<n && i[k]==i[l] && j[k]==j[l];k++);
		}
		n=l;
		lim=this.n;
		
	}
	@Override
	public String toString()
	{
		StringBuffer sb=new StringBuffer(3*n);
		for(int k=0;k<n;k++)
		{
			sb.append(i[k]+" "+j[k]+" "+values[k]+"\n");
		}
		return sb.toString();
	}
	/**
	 * Converts the edge list to a double[][] matrix where each edge is an entry in the matrix
	 * For multiedges the last value is kept
	 * @return
	 */
	public double[][] densify()
	{
		double[][] result=new double[height][width];
		for(int k=0;k<n;k++)
			result[i[k]][j[k]]=values[k];
		return result;
	}
	
	/**
	 * Transform the list of edges into the graph laplacian:
	 * off-diagonal weights are negated and the row sums are added on the diagonal
	 */
	public void makeLaplacian()
	{
		double[] diagonal=new double[height];
		int[] identity=new int[height];
		// Coordinate order lets a single k advance row by row.
		sortByCoordinates();
		for(int r=0,k=0;r<height;r++)
		{
			for(;k<n && i[k]==r;k++)
			{
				diagonal[r]+=values[k];
				values[k]=-values[k];
			}
		}
		for(int r=0;r<height;r++)
		{
			identity[r]=r;
		}
		// One diagonal entry per row, 0 for empty rows. Row 0 with (0,1,2),(0,2,3) becomes
		// (0,1,-2),(0,2,-3),(0,0,5).
		add(identity,identity,diagonal);
		sortByCoordinates();
	}
	
	/**
	 * Add a bit for each edge to mark elements
	 * Do not use if already marked
	 */
	public void makeMarkable()
	{
		// Sized to capacity, not n, so adds within the buffer find a slot.
		if(mark==null)
			mark=new boolean[size];
	}
	
	/**
	 * Remove all marks from all edges
	 */
	public void removeMarks()
	{
		if(mark!=null)
			for(int k=0;k<n;k++)
				mark[k]=false;
	}
	
	/**
	 * Marks all edges
	 */
	public void markEverything()
	{
		if(mark==null)
			this.makeMarkable();
		for(int k=0;k<n;k++)
			mark[k]=true;
	}
	
	/**
	 * Removes the bit for each element
	 */
	public void deleteMarks()
	{
		mark=null;
	}
	
	/**
	 * Extracts all marked edges from this edge list and returns them in an OAE
	 * @return
	 */
	public EdgeListGraph extractMarkedEdges()
	{
		EdgeListGraph result=new EdgeListGraph();
		// An unmarkable list yields an empty graph with height and width 0.
		if(mark==null)
			return result;
		for(int k=0;k<n;k++)
			if(mark[k])
				result.add(i[k], j[k], values[k]);
		result.height=height;
		result.width=width;
		return result;
	}
	
	/**
	 * Marks all edges that are present in the specified OAE
	 * @param toMark
	 */
	public void markFromOAE(EdgeListGraph toMark)
	{
		// Both lists are re-sorted in place, toMark included.
		toMark.sortByCoordinates();
		sortByCoordinates();
		makeMarkable();
		int k,tMk;
		int[] tMi=toMark.i;
		int[] tMj=toMark.j;
		k=0;tMk=0;
		// both lists are sorted by coordinates: walk them together
		while(k<n && tMk<toMark.n)
		{
			if(i[k]>tMi[tMk] || (i[k]==tMi[tMk] && j[k]>tMj[tMk]))
			{
				tMk++;
				continue;
			}
			if(i[k]<tMi[tMk] || (i[k]==tMi[tMk] && j[k]<tMj[tMk]))
			{
				k++;
				continue;
			}
			// A match advances both sides, so each toMark entry marks at most one edge. Marks are
			// only set here, never cleared.
			mark[k]=true;
			k++;
			tMk++;
		}
	}
	
	/**
	 * Update the vertex labeling by applying a permutation to each label
	 * @param labels
	 */
	public void rename(int[] labels)
	{
		for(int k=0;k<n;k++)
		{
			i[k]=labels[i[k]];
			j[k]=labels[j[k]];
		}
		// Relabelling breaks coordinate order; weight order is unaffected.
		if(!criterion)
			lim=0;
	}
	
	/**
	 * Set a constant weight rebalancing of the edge list
	 * @param value
	 */
	public void constantWeights(double value)
	{
		for(int k=0;k<n;k++)
			values[k]=value;
	}
	
	/**
	 * Returns a double table filled with the degrees of each vertex
	 * @return
	 */
	public double[] getDegrees()
	{
		double[] degrees=new double[height];
		for(int k=0;k<n;k++)
			degrees[i[k]]+=values[k];
		return degrees;
	}
	
	/**
	 * Shows the list of current edges in their memory order
	 */
	public void printInfo()
	{
		System.out.println("--- edge list graph ---");
		for(int k=0;k<n;k++)
		{
			System.out.println(i[k]+"\t"+j[k]);
		}
		System.out.println("--- end edge list ---");
	}
}
