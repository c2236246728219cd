package JalmeVan.core.sparsematrices;

import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.io.OwnReader;

import java.util.Arrays;

/**
 * Compressed sparse row matrix: the entries of row k are at positions row_start[k] to
 * row_start[k+1]-1 of column and values, sorted by column.
 */
public class CSR implements SparseMatrix, SparseArray {

	public int[] row_start;		//start of each row in column and values (length height+1)
	public int[] column;		//column of each entry
	public double[] values;		//value of each entry

	private int height;
	private int width;

	/**
	 * Creates a compressed sparse row matrix from an edge list, one entry per edge
	 * The edge list gets sorted by coordinates
	 * @param edges
	 */
	public CSR(EdgeListGraph edges)
	{
		edges.sortByCoordinates();
		height=edges.height;
		width=edges.width;
		column=Arrays.copyOf(edges.j, edges.n);
		values=Arrays.copyOf(edges.values, edges.n);
		row_start=new int[height+1];
		// Counts the entries of each row, then turns the counts into starting positions.
		for(int k=0;k<edges.n;k++)
			row_start[edges.i[k]+1]++;
		for(int k=0;k<height;k++)
			row_start[k+1]+=row_start[k];
	}

	/**
	 * Creates a compressed sparse row matrix from a dense matrix, zero entries are not stored
	 * @param mat
	 */
	public CSR(double[][] mat)
	{
		this(new EdgeListGraph(mat));
	}

	/**
	 * Reads a matrix from a text file: height, width, number of entries, then the arrays
	 * row_start, column and values
	 * @param filename
	 * @return
	 */
	public static CSR getFromFile(String filename)
	{
		OwnReader OR=new OwnReader(filename);
		int height=OR.readInt();
		int width=OR.readInt();
		int nnz=OR.readInt();
		EdgeListGraph edges=new EdgeListGraph(nnz);
		edges.height=height;
		edges.width=width;
		int[] rowStart=new int[height+1];
		for(int k=0;k<=height;k++)
			rowStart[k]=OR.readInt();
		int[] col=new int[nnz];
		for(int k=0;k<nnz;k++)
			col[k]=OR.readInt();
		for(int r=0;r<height;r++)
			for(int k=rowStart[r];k<rowStart[r+1];k++)
				edges.add(r, col[k], OR.readDouble());
		return new CSR(edges);
	}

	@Override
	public double[] times(double[] x)
	{
		double[] result=new double[height];
		for(int r=0;r<height;r++)
			for(int k=row_start[r];k<row_start[r+1];k++)
				result[r]+=values[k]*x[column[k]];
		return result;
	}

	@Override
	public int getHeight()
	{
		return height;
	}

	@Override
	public int getWidth()
	{
		return width;
	}

	/**
	 * Gives the number of stored entries
	 * @return
	 */
	public int getNonZero()
	{
		return row_start[height];
	}

	@Override
	public int nonZeroes()
	{
		return getNonZero();
	}

	@Override
	public int[] getRow(int i)
	{
		return Arrays.copyOfRange(column, row_start[i], row_start[i+1]);
	}

	/**
	 * Gives the diagonal entries (the weighted degrees for a Laplacian)
	 * @return
	 */
	public double[] getDiagonal()
	{
		double[] diagonal=new double[height];
		for(int r=0;r<height;r++)
			for(int k=row_start[r];k<row_start[r+1];k++)
				if(column[k]==r)
					diagonal[r]=values[k];
		return diagonal;
	}

	/**
	 * Converts the matrix to a double[][] matrix
	 * @return
	 */
	public double[][] densify()
	{
		return new EdgeListGraph(this).densify();
	}
}
