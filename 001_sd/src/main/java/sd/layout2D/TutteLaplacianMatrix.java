package sd.layout2D;

import Jama.Matrix;

import cern.colt.matrix.tdouble.DoubleMatrix2D;
import cern.colt.matrix.tdouble.impl.SparseDoubleMatrix2D;

import java.util.Arrays;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import LinearAlgebra.JamaMatrices.JamaMatrix;
import LinearAlgebra.MTJ.MTJSparseMatrix;
import LinearAlgebra.PColt.PColtMatrix;

import no.uib.cipr.matrix.sparse.CompRowMatrix;

/**
 * Contains methods to compute a graph Laplacian matrix 
 * in dense form (Jama library) or in sparse form (MTJ and Parallel Colt libraries). 
 */
public class TutteLaplacianMatrix {
	
	/**
	 * Input graph
	 */
	public AdjacencyListGraph g;
	
	/**
	 * Set to true for inner vertices
	 */
	public boolean[] isInside;
	
	/**
	 * Set to true for vertices on the boundary
	 */
	public boolean[] isOnBoundary;
	
	/**
	 * Number of inner vertices for which find a layout
	 */
	public int nInnerVertices;

	/**
	 * Number of vertices on the boundary
	 */
	public int nBoundaryVertices;
	
	/**
	 * vertexOrder[i] stores the position of vertex i
	 */
	public int[] vertexOrder;	
	
	/**
	 * Creates a TutteLaplacianMatrix object
	 * @param g
	 * @param isInside
	 * @param isOnBoundary
	 * @param nInnerVertices
	 * @param nBoundaryVertices
	 * @param vertexOrder
	 */
	public TutteLaplacianMatrix(AdjacencyListGraph g, boolean[] isInside, boolean[] isOnBoundary, int nInnerVertices,
			int nBoundaryVertices, int[] vertexOrder) {
		this.g = g;
		this.isInside = isInside;
		this.isOnBoundary = isOnBoundary;
		this.nInnerVertices = nInnerVertices;
		this.nBoundaryVertices = nBoundaryVertices;
		// All arrays are stored, not copied. vertexOrder must map each inner vertex to a distinct
		// row in [0, nInnerVertices).
		this.vertexOrder = vertexOrder;
	}
	
	/**
	 * Compute matrix using a Jama library (the less efficient).
	 * Note that Jama library uses dense matrices
	 * @return a laplacian matrix (from Jama)
	 */
	public JamaMatrix computeJama(){
		
		System.out.print("Creating Laplacian (dense) Tutte laplacian matrix of size"+this.nInnerVertices+" (using Jama library)...");

		// the inner vertices A and D matrix is computed first
		// the method below looks at which vertex belongs to the vertexOrder and for which the coordinates have to be computed
		double[][] A = getDenseAdjacencyMatrix();
		double[][] D = getDenseDiagonalMatrix();
		
		Matrix adjacency = new Matrix(A);
		Matrix diagonal = new Matrix(D);
		// The diagonal holds the full degree, while the adjacency holds only inner-to-inner
		// entries, so boundary neighbours add only to the diagonal.
		Matrix Q = diagonal.minus(adjacency);

		System.out.println("done");

		// If every neighbour list is symmetric, Q equals its transpose.
		return new JamaMatrix(Q.transpose());
	}
	
	/**
	 * Compute matrix using a MTJ library.
	 */
	public MTJSparseMatrix computeMTJ() {
		
		int n = this.nInnerVertices;
		
		System.out.print("Creating Laplacian (sparse) matrix from a graph of size " + n + " (using MTJ library)...");
		
		long startTime = System.nanoTime();

		// compute the positions of the non-zero elements on each row
		int[][] m = new int[n][];
		for(Node u:g.vertices) {
			if(this.isInside[u.index]) {
				
				// we compute the new index of vertex u
				int indexU = vertexOrder[u.index];
				
				int degreeU = u.degree();
				
				// Sized by the full degree, which bounds the number of inner neighbours.
				int[] neighbors = new int[degreeU];
				
				// we need to count number of inner vertices 
				int countInnerNeighbors = 0;
				for (Node v:u.neighbors) {
					if(this.isInside[v.index]) {
						// we compute the new index of neighbor v
						int indexV = vertexOrder[v.index];
						neighbors[countInnerNeighbors] = indexV;
						countInnerNeighbors += 1;
					}
				}
				
				m[indexU] = new int[countInnerNeighbors+1];
				for( int i=0; i<countInnerNeighbors; i++ ) {
					m[indexU][i] = neighbors[i];
				}
				// The diagonal position goes into every row's pattern.
				m[indexU][countInnerNeighbors] = indexU; 
				
				// sort increasingly to avoid error (MTJ implementation)
				Arrays.sort(m[indexU]);
	
			}
		}
		
		
		// The sparsity pattern is fixed here from m, and later set calls can only write listed
		// positions; every row must be non-null, so every row index needs an inner vertex.
		CompRowMatrix A = new CompRowMatrix(n, n, m);
		
		
		// Compute matrix non-zero elements
		for(Node u:g.vertices) {
			if(this.isInside[u.index]) {
				
				// we compute the new index of vertex u
				int indexU = vertexOrder[u.index];
				
				for (Node v:u.neighbors) {
					if(this.isInside[v.index]) {
						// we compute the new index of neighbor v
						int indexV = vertexOrder[v.index];
						// Set, not added, so a neighbour listed twice still gives -1.
						A.set(indexU, indexV, -1.0);
					}
				}
				
				int degreeU = u.degree();
				
				// Add the value for the diagonal term
				A.set(indexU, indexU, degreeU);
			}
		}
		
		long endTime = System.nanoTime();
		double duration = (endTime - startTime)/1.0e9;
		System.out.println("done ("+duration+" seconds)");	  
		
		return new MTJSparseMatrix(A);
		
	}

	/**
	 * Compute matrix using the Parallel Colt library.
	 */
	public PColtMatrix computePColt() {
		
		int n = this.nInnerVertices;
		
		System.out.print("Creating Laplacian matrix from a graph of size " + n + " (using Parallel Colt library)...");
		
		long startTime = System.nanoTime();
		
		// setQuick skips bounds checks, so vertexOrder values must lie in [0, n).
		DoubleMatrix2D d = new SparseDoubleMatrix2D(n, n);
		
		for(Node u:g.vertices) {
			if(this.isInside[u.index]) {
							
				// we compute the new index of vertex u
				int indexU = vertexOrder[u.index];
						
				// set the value for the diagonal term
				d.setQuick(indexU, indexU, u.degree());
				
				for (Node v:u.neighbors) {
					if(this.isInside[v.index]) {
						// we compute the new index of neighbor v
						int indexV = vertexOrder[v.index];
						d.setQuick(indexU, indexV, -1.0);
					}
				}
						
			}
		}
		
		long endTime = System.nanoTime();
		double duration = (endTime - startTime)/1.0e9;
		System.out.println("done ("+duration+" seconds)");	  
		
		return new PColtMatrix(d);		
		
	}
	
	/**
	 * Compute the degrees of each inner node. The dense diagonal matrix is stored
	 * as a 2 dim array.
	 * @return a dense, 2dim array with graph node degrees
	 */
	public double[][] getDenseDiagonalMatrix(){
		
		// Dense storage grows as n squared, e.g. 10,000 inner vertices need 10^8 doubles, about
		// 800 MB per matrix.
		double[][] m = new double[nInnerVertices][nInnerVertices];
		
		// fill the matrix with degree information
		for(Node u:g.vertices) {
			if(this.isInside[u.index]) {
				
				// we compute the new index of vertex u
				int subIndex = vertexOrder[u.index];
				m[subIndex][subIndex] = u.degree();
			}
		}
		
		return m;
	
	} 
	
	/**
	 * Compute the adjacency matrix of an undirected graph, restricted to inner vertices. 
	 * The dense adjacency matrix is stored as a 2dim array.
	 * @return a dense, 2dim array the adjacency matrix
	 */
	public double[][] getDenseAdjacencyMatrix(){
		
		double[][] m = new double[nInnerVertices][nInnerVertices];
		
		for(Node u:g.vertices) {
			if(this.isInside[u.index]) {
				
				// we compute the new index of vertex u
				int indexU = vertexOrder[u.index];
				
				for (Node v:u.neighbors) {
					if(this.isInside[v.index]) {
						// we compute the new index of neighbor v
						int indexV = vertexOrder[v.index];
						// Set, not added: repeated neighbours still give 1.
						m[indexU][indexV] = 1;
					}
				}
				
			}
		}
		
		return m;
	}

}
