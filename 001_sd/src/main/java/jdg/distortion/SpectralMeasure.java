/*
 * Scores how much each vertex changes between graphs of a GraphSequence, working in a spectral
 * basis taken from the source graph. A precompute method must run first to fill eigGen with one
 * basis per graph. compute() then walks the pairs (i, i+1), and compute(int,int) builds a small
 * operator in the source basis: area-based from target degrees or edge differences, or conformal
 * from the target Laplacian. It diagonalises that operator and gives each vertex a sum of
 * eigenvalue-weighted squared coefficients. Results go into the distortion and maxDistortion rows
 * indexed by target graph, and the sorted operator eigenvalues into eigenvaluesSpectralOperator.
 */
package jdg.distortion;

import JalmeVan.linearalgebra.MatrixUtilities;

import Jama.Matrix;

import LinearAlgebra.JamaMatrices.JamaEigenDecomposition;
import LinearAlgebra.JamaMatrices.JamaMatrix;

import jdg.eigen.ClusteringBasisFunctions;
import jdg.eigen.EigenLaplacian;
import jdg.eigen.JamaEigenLaplacian;
import jdg.eigen.MTJEigenLaplacian;
import jdg.graph.AdjacencyListGraph;
import jdg.graph.GraphSequence;
import jdg.graph.Node;
import jdg.utils.Print;

/**
 * Works on the sequence, distortion and maxDistortion fields and the getMaxInArray helper it gets
 * from GraphDistortion.
 */
public class SpectralMeasure extends GraphDistortion {

	/**
	 * Chooses the operator in compute(int,int): "AreaBased", which the constructor sets, or
	 * "Conformal"; any other value throws there.
	 */
	private String shapeOperator;
	/**
	 * Read only on the area-based path: "ratio", "differencePlus" or "differenceMinus"; anything
	 * else throws in computeAreaBased.
	 */
	private String energyType = "ratio";
	/**
	 * "max" sorts operator eigenpairs descending and "min" ascending, so the first
	 * numberEigenfunctions pairs are the largest or the smallest.
	 */
	private String optimization = "max";
		
//parameters
	public int k;
	/**
	 * Count p of leading operator eigenpairs summed per vertex; it must not exceed the number of
	 * eigenvalues stored for a target.
	 */
	public int numberEigenfunctions = 1;	
	/**
	 * Static, so one setting is shared by every instance; when true, the area-based path first
	 * passes the source basis through the target basis.
	 */
	public static boolean useG1AndG2 = false;
	
	/**
	 * Set by each precompute method; after the clustering path it holds the count of the last
	 * graph's basis.
	 */
	public int kMax;//for partial eigendecomposition
	
	/**
	 * One basis per graph, indexed like sequence.graphs; compute(int,int) throws while this is
	 * null, and it reads each entry's own kMax rather than the field below.
	 */
	public EigenLaplacian[] eigGen = null;

	/**
	 * Rows indexed by target graph; only compute() allocates it, so a direct call to
	 * compute(int,int) needs it allocated first.
	 */
	public double[][] eigenvaluesSpectralOperator = null;

	//verbosity of computations
	private boolean verbosity = false;
	
	/**
	 * Every distortion row has the vertex count of graph 0; kMax stays 0 until a precompute method
	 * runs.
	 */
	public SpectralMeasure(GraphSequence gs, int K) {
		
		sequence = gs;		
		int m = sequence.graphs.length;
		int n = sequence.graphs[0].vertices.size();
		distortion = new double[m][n];
		maxDistortion = new double[m];
		
		k = K;
		kMax = 0;
		
		shapeOperator = "AreaBased";

		// Graph 0 has no predecessor, so compute() never fills it; it gets distortion 1 at every
		// vertex and a maximum of 1.
		distortion[0] = new double[n];
		for (int i=0; i<n; i++) {
			distortion[0][i] = 1.0;
		}
		maxDistortion[0] = 1.0;

	}
	

	/**
	 * Full Jama decomposition of each graph's normalized Laplacian, which must complete before
	 * compute(int,int) is called.
	 */
	public void precomputeEigenvectorsJama() {
		
		int m = sequence.graphs.length;
		// There is one decomposition per graph: the last graph is only ever a target in compute(),
		// but its basis is used with useG1AndG2.
		eigGen = new JamaEigenLaplacian[m];
					
		AdjacencyListGraph g = null;
		
		for (int i=0; i<m; i++) {
			g = sequence.getGraph(i);
			eigGen[i] = new JamaEigenLaplacian(g);
			eigGen[i].setNormalizedLaplacian();
			eigGen[i].decompose();
			
		}
		
		// kMax is the vertex count of the last graph of the sequence.
		kMax = g.sizeVertices();
		
		System.out.println("Preprocessing phase (eigendecomposition)...done (" + kMax + " eigenvectors computed)");

		
	}
	
	/**
	 * Partial decomposition through MTJ; every graph is asked for the same kMax, which also
	 * overwrites the field.
	 */
	public void precomputeEigenvectorsMTJ(int kMax) {
		
		int m = sequence.graphs.length;
		eigGen = new MTJEigenLaplacian[m];
		
		this.kMax = kMax;
				
		for (int i=0; i<m; i++) {
			AdjacencyListGraph g = sequence.getGraph(i);
			System.out.println("m="+m+" MTJ " + i + " kMax" + kMax);
			eigGen[i] = new MTJEigenLaplacian(g, kMax);
			eigGen[i].setNormalizedLaplacian();
			eigGen[i].decompose();
		}

		System.out.println("Preprocessing phase (eigendecomposition)...done (" + this.kMax + " eigenvectors computed)");

		
	}
	
	
	/**
	 * Builds clustering-based basis functions instead of eigenvectors, raising the resolution for
	 * each later graph.
	 */
	public void precomputeClusteringBasisFunctions(double resolution) {
		
		int m = sequence.graphs.length;
		eigGen = new ClusteringBasisFunctions[m];
		
		for (int i=0; i<m; i++) {
			AdjacencyListGraph g = sequence.getGraph(i);
			eigGen[i] = new ClusteringBasisFunctions(g, resolution);
			eigGen[i].decompose();
			kMax = eigGen[i].kMax;
			// Resolution grows by a factor of 1.2 per graph: starting at 1.0, three graphs use
			// 1.0, 1.2 and 1.44.
			resolution *= 1.2;
		}
		
		System.out.println("Preprocessing phase (clustering decomposition)...done (" + kMax + " basis functions computed)");

		
	}
	
	/**
	 * Reallocates eigenvaluesSpectralOperator, so earlier results are dropped. Then each graph is
	 * scored against its predecessor: for m = 3 the pairs are (0,1) and (1,2), filling rows 1 and
	 * 2.
	 */
	@Override
	public void compute() {
		
		int m = sequence.graphs.length;
		
		eigenvaluesSpectralOperator = new double[m][];
		
		for (int i=0; i<m-1; i++) {
			compute(i, i+1);
			// Read after compute(i, i+1) has overwritten that row.
			maxDistortion[i+1] = getMaxInArray(distortion[i+1]);
		}
		
	}
	
	@Override
	public void compute(int sourceIndex, int targetIndex) {

		int m = sequence.graphs.length;
		
		// Any two distinct indices in [0, m) are accepted, not only consecutive ones.
		if ((sourceIndex < 0) || (sourceIndex >= m) || (targetIndex < 0) || (targetIndex >= m) ||
			(sourceIndex == targetIndex)) {
			throw new Error("Error (computing spectral measure): wrong graph indices " + sourceIndex + ", " + targetIndex);
		}
			

		if (eigGen == null) {
			throw new Error("Error (eigen decomposition): generalized eigenvectors are to be computed");
		}
		
		System.out.println("\t--- computing graph distortion for G" + targetIndex + " ---");

		AdjacencyListGraph g1 = sequence.getGraph(sourceIndex);
		AdjacencyListGraph g2 = sequence.getGraph(targetIndex);

		//source
		int k1 = eigGen[sourceIndex].kMax; 
		// Every one of the source basis's k1 vectors is read; Me1 below gets one column per row of
		// e1.
		double[][] e1 = eigGen[sourceIndex].getEigenvectors(k1);
		

		//shift to an indicator function
		int[] distanceToModification = NodePinning.distanceToModification(g1, g2);
		// The rows of e1 are rebuilt from per-vertex distances between g1 and g2 before they
		// become Me1's columns.
		e1 = ClusteringBasisFunctions.indicatorFunctions(e1, distanceToModification, g2);
		
		JamaMatrix Me1 = new JamaMatrix(new Matrix(e1).transpose());

		double[] v1 = eigGen[sourceIndex].getEigenvalues(k1);
		// Sorting v1 ascending also reorders the rows of e1; the conformal path depends on v1[0]
		// being the smallest value.
		sortEigenvectorsAscend(v1, e1);

		Print.print("Eigenvectors e1:", e1, 3, verbosity);
		Print.print("Eigenvalues v1:", v1, 3, verbosity);
		Print.print("Eigenvectors Me1:", Me1.A.getArray(), 3, verbosity);

		JamaMatrix gg = null;
		if (shapeOperator.equals("AreaBased")) {
			if (useG1AndG2) {
				//target
				System.out.print("Computing shape operator from G1 and G2: ");
				int k2 = eigGen[targetIndex].kMax;
				double[][] e2 = eigGen[targetIndex].getEigenvectors(k2);
				JamaMatrix Me2 = new JamaMatrix(new Matrix(e2).transpose());
				double[] v2 = eigGen[targetIndex].getEigenvalues(k2);
				sortEigenvectorsAscend(v2, e2);
				
				// Me12 is square, with the target's vertex count as its size, so multiplying it
				// into Me1 needs source and target to have equal vertex counts.
				JamaMatrix Me12 = Me2.times(Me2.transpose());
				System.out.println("Me12 computed: " + Me12.getHeight() + "x" + Me12.getWidth());
				Me1  = Me12.times(Me1);
			}
			
			// Combines the source basis with the operator's eigenvectors to give per-vertex
			// coefficients.
			JamaMatrix MF1 = computeAreaBased(Me1, sourceIndex, targetIndex);
			gg = Me1.times(MF1.transpose());			
		}
		else if (shapeOperator.equals("Conformal")) {
			// MF2 is a 1×k row, so gg is a single column, and the product needs k1 to equal k.
			JamaMatrix MF2 = computeConformal(Me1, v1, g2, targetIndex);
			gg = Me1.times(MF2.transpose());
		}
		else {
			throw new Error("Error: shape operator not defined");
		}

		//misleading notation, the inverse of F
		double[][] gg2 = getSquaredArray(gg.transpose().A.getArray());
		
		
		//spectral measure over the first numberEigenfunctions eigenfunctions
		for (int i=0; i<distortion[targetIndex].length; i++) {
			// distortion_i = sum over j < p of lambda_j * gg2[j][i]. Example: p = 2, lambda = (3,
			// 1), column i = (0.2, 0.5) gives 0.6 + 0.5 = 1.1.
			distortion[targetIndex][i] = 0;
			for (int j=0; j<numberEigenfunctions; j++) {
				distortion[targetIndex][i] += eigenvaluesSpectralOperator[targetIndex][j] * gg2[j][i];
			}
		}
		
		Print.print("gg", gg.A.getArray(), 3, verbosity);
		Print.print("gg^2", distortion[targetIndex], 3, verbosity);
		

		System.out.println(
				"\t--- graph distorsion computed for G" + targetIndex + "(p=" + numberEigenfunctions + ") ---\n");
		
	}
	
	
	/**
	 * Builds e1^T W e1, with W from energyType, diagonalises it, sorts the eigenpairs per
	 * optimization, stores the eigenvalues for the target and checks the decomposition.
	 */
	public JamaMatrix computeAreaBased(JamaMatrix e1, int sourceIndex, int targetIndex) {
		
		AdjacencyListGraph g1 = sequence.getGraph(sourceIndex);
		AdjacencyListGraph g2 = sequence.getGraph(targetIndex);

		JamaMatrix shapeOp = null;
		if (energyType.equals("ratio")) {
			shapeOp = getAreaBasedOperator(e1, g2);
		}
		else if (energyType.equals("differencePlus")) {
			shapeOp = getAreaBasedDegreeDifferenceOperator(e1, g1, g2, "plus");
		}
		else if (energyType.equals("differenceMinus")) {
			shapeOp = getAreaBasedDegreeDifferenceOperator(e1, g1, g2, "minus");
		}
		else {
			throw new Error("error: energy type not recognized");
		}
		

		Print.print("area based operator: e1^t * B2 * e1", shapeOp.A.getArray(), 3, verbosity);
		
		//eigendecomposition of the operator
		JamaEigenDecomposition eigSmall = new JamaEigenDecomposition(shapeOp);
		eigSmall.computeEigenvalueDecomposition(k);

		double[] G1 = eigSmall.getEigenvalues();
		double[][] F1 = eigSmall.getEigenvectors();
		
		Print.print("Eigenvalues before sorting (of e1*Op*e1): g1=", G1, 3, verbosity);

		if (optimization.equals("max")) {
			sortEigenvectorsDescend(G1, F1);
		}
		else if (optimization.equals("min")) {
			sortEigenvectorsAscend(G1, F1);
		}
		else {
			throw new Error("error: optimization process not recognized");
		}

		Print.print("Eigenvalues after sorting: g1=", G1, 3, verbosity);

		JamaMatrix MF1 = new JamaMatrix(new Matrix(F1));
		// Stored in sorted order; compute(int,int) reads the first numberEigenfunctions entries of
		// this row.
		eigenvaluesSpectralOperator[targetIndex] = G1;
		
		Print.print("eigenvectors: f1=", MF1.A.getArray(), 3, verbosity);
		
		JamaEigenLaplacian.checkEigenDecomposition(shapeOp.A.getArray(), F1, G1);
		
		return MF1;
		
	}

	
	/**
	 * Solves R1 y = g E y through C = E^{-1} R1, with R1 the conformal operator and E the
	 * eigenvalue diagonal, both without the first basis vector. It returns the first coordinates
	 * of the eigenvectors, padded with a leading zero and scaled to a maximum magnitude of one.
	 */
	public JamaMatrix computeConformal(JamaMatrix e1, double[] v1, AdjacencyListGraph g2, int targetIndex) {
		
		System.out.println("computeConformal...");
		
		JamaMatrix shapeOp = getConformalOperator(e1, g2);
		
		System.out.println("R=");
		MatrixUtilities.print(shapeOp.A.getArray());

		
		//shapeOperator is a symmetric matrix [[0, f2*]*, [f2, R1]
		JamaMatrix R1 = removeFirstRowAndColumn(shapeOp);
		
		System.out.println("R1=");
		MatrixUtilities.print(R1.A.getArray());
				
		
		// v1 is sorted ascending by this point, so the dropped entry is the smallest eigenvalue.
		// For a normalized Laplacian that value is zero, and keeping it would make E singular.
		JamaMatrix E = removeFirstRowAndColumn(getDenseDiagonalMatrix(v1));
		System.out.println("E=");
		MatrixUtilities.print(E.A.getArray());

		// Jama's inverse throws on a singular matrix, so any zero left on E's diagonal stops the
		// computation here.
		JamaMatrix Einv = new JamaMatrix(E.A.inverse());
		System.out.println("E^{-1}=");
		MatrixUtilities.print(Einv.A.getArray());

		System.out.println("E*E^{-1}=");
		MatrixUtilities.print(E.times(Einv).A.getArray());

		System.out.println("E^{-1}*E=");
		MatrixUtilities.print(Einv.times(E).A.getArray());

		
		//some times this matrix is non-symmetric
		JamaMatrix C = Einv.times(R1);
		System.out.println("C=E^{-1} * R1");
		MatrixUtilities.print(C.A.getArray());

		System.out.println("(symmetric) C=");
		MatrixUtilities.print(C.A.getArray());

		JamaEigenDecomposition eigSmall = new JamaEigenDecomposition(C);
		// k-1 matches the size left after the first row and column are removed.
		eigSmall.computeEigenvalueDecomposition(k-1);

		double[] G2 = eigSmall.getEigenvalues();
		double[][] F2 = eigSmall.getEigenvectors();
		
		Print.print("Eigenvalues before sorting (of [R1, E]): g2=", G2, 3, verbosity);
		
		if (optimization.equals("max")) {
			sortEigenvectorsDescend(G2, F2);
		}
		else if (optimization.equals("min")) {
			sortEigenvectorsAscend(G2, F2);
		}
		else {
			throw new Error("error: optimization process not recognized");
		}

		Print.print("Eigenvalues after sorting: g2=", G2, 3, verbosity);

		JamaMatrix MF2 = new JamaMatrix(new Matrix(F2));		
		// stored after sorting, as in computeAreaBased: compute(int,int) reads them for targetIndex
		eigenvaluesSpectralOperator[targetIndex] = G2;

		System.out.println("y=");
		MatrixUtilities.print(MF2.A.getArray());
		
		JamaEigenLaplacian.checkEigenDecomposition(C.A.getArray(), F2, G2);

		Print.print("f2=", MF2.A.getArray(), 3, verbosity);

		JamaEigenLaplacian.checkGeneralizedEigenDecomposition(R1.A.getArray(), E.A.getArray(), MF2.A.getArray(), G2);

		// Builds a k×1 column: 0 for the dropped first vector, then row 0 of MF2 at column i-1 for
		// each i ≥ 1, so MF2 needs at least k-1 columns.
		double[][] f2a = new double[k][1];
		f2a[0][0] = 0;
		double maxCoord = 0;
		for (int i=1; i<k; i++) {
			f2a[i][0] = MF2.A.get(0, i-1);
			maxCoord = Math.max(maxCoord, Math.abs(f2a[i][0]));
		}
		
		
		//normalize so that the maximum absolute coordinate is one
		for (int i=1; i<k; i++) {
			// Example: coordinates (0.5, -2) have maxCoord 2 and become (0.25, -1). If every
			// coordinate is zero, maxCoord stays 0 and each entry becomes NaN.
			f2a[i][0] = f2a[i][0] / maxCoord;
		}
		
		
		System.out.println("[0, f2]=");
		MatrixUtilities.print(f2a);
		
		// Returned as a 1×k row; compute(int,int) multiplies Me1 by its transpose.
		return new JamaMatrix(new Matrix(f2a)).transpose();
		
	}
	
	/**
	 * e1^T B2 e1, with B2 the degree diagonal of g2; for e1 of size n×k the result is k×k.
	 */
	private JamaMatrix getAreaBasedOperator(JamaMatrix e1, AdjacencyListGraph g2) {
		
		if (g2 == null) {
			throw new Error("error: graph G2 not defined");
		}
		
		JamaMatrix B2 = getDenseDiagonalMatrix(g2);
		
		JamaMatrix e1Transpose = e1.transpose();
		JamaMatrix shapeOp = e1Transpose.times(B2.times(e1));
		System.out.println("Computing area based operator (" + shapeOp.getHeight() + "x"+ shapeOp.getHeight() + ")");
		
		return shapeOp;
		
	}

	
	/**
	 * Same sandwich as the area-based operator, but with the matrix from setLaplacian on g2 in
	 * place of the degree diagonal.
	 */
	private JamaMatrix getConformalOperator(JamaMatrix e1, AdjacencyListGraph g2) {
		
		if (g2 == null) {
			throw new Error("error: graph G2 not defined");
		}
		
		JamaEigenLaplacian laplacianG2 = new JamaEigenLaplacian(g2);
		laplacianG2.setLaplacian();
		JamaMatrix L2 = new JamaMatrix(laplacianG2.getMatrix());
		
		System.out.println("L2=");
		MatrixUtilities.print(L2.A.getArray());
		
		JamaMatrix e1Transpose = e1.transpose();
		JamaMatrix conformalOp = e1Transpose.times(L2.times(e1));
		System.out.println("Computing conformal operator (" + conformalOp.getHeight() + "x"+ conformalOp.getHeight() + ")");
		
		return conformalOp;
		
	}
	
	/**
	 * Sandwiches the edge-difference matrix of g1 and g2 between e1^T and e1; s must be "plus" or
	 * "minus".
	 */
	private JamaMatrix getAreaBasedDegreeDifferenceOperator(JamaMatrix e1, AdjacencyListGraph g1, AdjacencyListGraph g2, String s) {
		
		if ((g1 == null) || (g2 == null)) {
			throw new Error("error: input graphs are not defined");
		}
		
		JamaMatrix B2 = getDegreesDifferenceMatrix(g1, g2, s);
		Print.print("matrix W (difference): ", B2.A.getArray(), 3, verbosity);

		
		JamaMatrix e1Transpose = e1.transpose();
		JamaMatrix shapeOp = e1Transpose.times(B2.times(e1));
		System.out.println("Computing area based (degrees 'difference " + s +"') operator (" + shapeOp.getHeight() + "x"+ shapeOp.getHeight() + ")");
		
		return shapeOp;
		
	}
	
	/**
	 * K must lie in 1..n, with n the vertex count of graph 0: for n = 100, both 0 and 101 throw.
	 */
	public void setK(int K) {
		
		int n = sequence.getGraph(0).vertices.size();
		if ((K <= 0) || (K > n)) {
			throw new Error("Error (setting k): wrong number of eigenvalues "+K);
		}
			
		k = K;
		
	}
	
	public void setOperator(String op) {
		shapeOperator = op;
	}
	
	public void setVerbosity(boolean b) {
		verbosity = b;
	}
	
	public void setOptimization(String s) {
		optimization = s;
	}

	public void setEnergyType(String s) {
		energyType = s;
	}

	/**
	 * Only entries whose column equals the node's own index get a value, and the adjacency branch
	 * writes zeros, so the result holds vertex degrees on that diagonal and zero elsewhere.
	 */
	private JamaMatrix getDenseDiagonalMatrix(AdjacencyListGraph g) {
		
		if (g == null) {
			throw new Error("error: graph not defined");
		}
		
	    int n = g.sizeVertices();
	    System.out.print("Creating Laplacian matrix from a graph of size "+n+" (using Jama library)...");
	    double[][] m = new double[n][n];

	    for (int i=0; i<n; i++) {
	    	Node vi = g.vertices.get(i);
	    	for (int j=i; j<n; j++) {
				Node vj = g.vertices.get(j);
	    		if (vi.index == j) {
	    			int degree = vi.degree();
	    			// A vertex without edges gets 1 instead of 0, so every value written there is
	    			// positive.
	    			if (degree > 0) { 
		    			m[i][j] = vi.degree();
	    			}
	    			else {
	    				m[i][j] = 1;
	    			}
	    		} else {
					if (g.adjacent(vi, vj)) {
						m[i][j] = 0;
						m[j][i] = 0;
					} else {
						m[i][j] = 0;
					}
	    		}
			}
	    }
	    
	    System.out.println("done");

	    return new JamaMatrix(new Matrix(m));
	    
	}

	/**
	 * Same degree values as the dense version, kept as a vector of length n.
	 */
	private double[] getSparseDiagonalMatrix(AdjacencyListGraph g) {
		
		if (g == null) {
			throw new Error("error: graph not defined");
		}
		
	    int n = g.sizeVertices();
	    System.out.print("Creating (sparse) Laplacian matrix from a graph of size "+n+" (using Jama library)...");
	    double[] v = new double[n];
	 
	    for (int i=0; i<n; i++) {
	    	Node vi = g.vertices.get(i);
			int degree = vi.degree();
			if (degree > 0) { 
			v[i] = vi.degree();
			}
			else {
				v[i] = 1;
			}
	    }
	    
	    System.out.println("done");

	    return v;
	    
	}

	/**
	 * Checks that v has one entry per column of e and returns v itself.
	 */
	private double[] computeSparseProductDiagonalMatrix(double[][] e, double[] v) {
		
		if ((e == null) || (v == null)) {
			throw new Error("error: matrix/vector not defined");
		}
		
	    int n = e[0].length;
	    if (v.length != n) {
			throw new Error("Error: matrix and vector sizes do not match");
	    }
	    
	    int k = e.length;
	    System.out.print("Creating (sparse) Laplacian matrix from a graph of size "+n+" (using Jama library)...");

	    System.out.println("done");

	    return v;
	    
	}

	
	/**
	 * Places v on the diagonal of an n×n zero matrix.
	 */
	private JamaMatrix getDenseDiagonalMatrix(double[] v) {
		
		if (v == null) {
			throw new Error("error: input vector not defined");
		}
		
	    int n = v.length;
	    double[][] m = new double[n][n];
	 
	    for (int i=0; i<n; i++) {
    		m[i][i] = v[i];
	    }
	    
	    return new JamaMatrix(new Matrix(m));

	}

	
	//remove the first row and column
	private JamaMatrix removeFirstRowAndColumn(JamaMatrix m) {
		
		if (m == null) {
			throw new Error("error: input matrix not defined");
		}

		// Entry (i, j) of the result is m(i+1, j+1); only the height is read, so m is taken as
		// square.
		int n = m.getHeight();
		double[][] submatrix = new double[n-1][n-1];
		
		for (int i=0; i<n-1; i++) {
			for (int j=0; j<n-1; j++) {
				submatrix[i][j] = m.A.get(i+1, j+1);
			}
		}
		
		return new JamaMatrix(new Matrix(submatrix));
		
	}
	
	//the argument m is a diagonal matrix
	private JamaMatrix getSquareRootInverse(JamaMatrix m) {
		
		if (m == null) {
			throw new Error("error: input matrix not defined");
		}

		int n = m.getHeight();
		double[][] result = new double[n][n];
		
		for (int i=0; i<n; i++) {
			// Only diagonal entries of m are read, and the rest of the result stays zero; a zero
			// entry gives Infinity and a negative one gives NaN.
			result[i][i] = 1 / Math.sqrt(m.A.get(i, i));
		}
		
		return new JamaMatrix(new Matrix(result));
		
	}
		
	
	/**
	 * Copies the lower triangle over the upper one, in place.
	 */
	private void makeSymmetric(JamaMatrix m) {

		if (m == null) {
			throw new Error("error: input matrix not defined");
		}
		
		int n = m.getHeight();
		
		for (int i=0; i<n; i++) {
			for (int j=i+1; j<n; j++) {
				m.A.set(i, j, m.A.get(j, i));
			}
		}
		
	}
	
	/**
	 * Vertices are matched by position across g1 and g2, so g2 needs at least as many vertices as
	 * g1. Off-diagonal entries are (w2-w1)^2 for an edge present in only one graph; "minus"
	 * negates them.
	 */
	private JamaMatrix getDegreesDifferenceMatrix(AdjacencyListGraph g1, AdjacencyListGraph g2, String s) {
		
		if ((g1 == null) || (g2 == null)) {
			throw new Error("error: graphs not defined");
		}
		
	    int n = g1.sizeVertices();
	    System.out.print("Creating degrees difference matrix "+n+" (using Jama library)...");
	    double[][] m = new double[n][n];

	    //for each vertex
	    for (int i=0; i<n; i++) {
	    	//first graph
	    	Node vi = g1.vertices.get(i);
	    	//second graph
	    	Node vi2 = g2.vertices.get(i);
	    	for (int j=i; j<n; j++) {
				Node vj = g1.vertices.get(j);
				Node vj2 = g2.vertices.get(j);
	    		if (vi.index != j) {
	    			
	    			double w1 = 0;
	    			double w2 = 0;

					if (g1.adjacent(vi, vj)) {
						w1 = 1;
					} 
					if (g2.adjacent(vi2, vj2)) {
						w2 = 1;
					}
					if (s.equals("plus")) {					
						// Example: an edge only in g2 gives w1 = 0 and w2 = 1, so the entry is 1
						// for "plus" and -1 for "minus"; an edge in both gives 0.
						m[i][j] = (w2 - w1)*(w2 - w1);
					}
					else if (s.equals("minus")) {	
						m[i][j] = -(w2 - w1)*(w2 - w1);
					}
					else {
						throw new Error("Error: operation not recognized "+s);
					}
					
					m[j][i] = m[i][j];

	    		} else {
	    			m[j][j] = 0;
				}
			}
	    }
	    
		// The diagonal becomes the count of changed edges at i in both modes, because "minus"
		// subtracts negative entries. This yields D+A for "plus" and D-A for "minus" over the
		// changed edges.
		for (int i=0; i<n; i++) {
			double c = 0;
			for (int j=0; j<n; j++) {
				if (s.equals("plus")) {					
					c +=  m[i][j];
				}
				else if (s.equals("minus")) {	
					c -=  m[i][j];
				}
				else {
					throw new Error("Error: operation not recognized "+s);
				}
			}
			
			m[i][i] = c;
	    }

	 
	    System.out.println("done");

	    return new JamaMatrix(new Matrix(m));
	    
	}

	
	/**
	 * Evaluates the quadratic forms behind the two difference operators directly: (f_i+f_j)^2 or
	 * (f_i-f_j)^2 summed over edges present in only one graph. Any other energyType returns 0 at
	 * the first pair.
	 */
	private double computeEnergyDifference(AdjacencyListGraph g1, AdjacencyListGraph g2, double[] f) {
		
		if ((g1 == null) || (g2 == null)) {
			throw new Error("error: graphs not defined");
		}
		
		int n = g1.sizeVertices();
		System.out.print("computing the energy ...");
		double energy = 0;

		//for each vertex
		for (int i=0; i<n; i++) {
			//first graph
			Node vi = g1.vertices.get(i);
			//second graph
			Node vi2 = g2.vertices.get(i);
			for (int j=i; j<n; j++) {
				Node vj = g1.vertices.get(j);
				Node vj2 = g2.vertices.get(j);
				if (i != j) {

					double w1 = 0;
					double w2 = 0;

					if (g1.adjacent(vi, vj)) {
						w1 = 1;
					} 
					if (g2.adjacent(vi2, vj2)) {
						w2 = 1;
					}
					
					if (energyType.equals("differencePlus")) {					
						energy += (f[i] + f[j])*(f[i] + f[j])*(w2 - w1)*(w2 - w1);
					}
					else if (energyType.equals("differenceMinus")) {	
						energy += (f[i] - f[j])*(f[i] - f[j])*(w2 - w1)*(w2 - w1);
					}
					else {
						return 0;
					}
					
				} 
			}
		}
		
	    System.out.println("done ("+energy+")");

		return energy;
		
	}
	
	
	/**
	 * Squares each entry into a new array; A needs at least one row, since A[0] sets the width.
	 */
	private double[][] getSquaredArray(double[][] A) {
		
		if (A == null) {
			throw new Error("error: matrix not defined");
		}
		
		int nRows = A.length;
		int nColumns = A[0].length;
		
		double[][] B = new double [nRows][nColumns];
		
		for (int i=0; i<nRows; i++) {
			for (int j=0; j<nColumns; j++) {
				B[i][j] = A[i][j]*A[i][j];
			}
		}
		return B;
		
	}
	

	/**
	 * Equal neighbours count as sorted.
	 */
	private boolean isSortedAscend(double[] v) {
		
		if (v == null) {
			throw new Error("error: vector not defined");
		}
		
		for (int i=1; i<v.length; i++) {
			if (v[i] < v[i-1]) {
				return false;
			}
		}
		
		return true;
		
	}

	private boolean isSortedDescend(double[] v) {
		
		if (v == null) {
			throw new Error("error: vector not defined");
		}
		
		for (int i=1; i<v.length; i++) {
			if (v[i] > v[i-1]) {
				return false;
			}
		}
		
		return true;
		
	}

	
	/**
	 * Selection sort on values; the rows of vectors are swapped in step, so each row stays paired
	 * with its value.
	 */
	private void sortEigenvectorsAscend(double[] values, double[][] vectors) {
		
		if ((values == null) || (vectors == null)) {
			throw new Error("error: eigenvectors/eigenvalues not defined");
		}
		if (values.length != vectors.length)  {
			throw new Error("error: mismatching between the number of eigenvalues/eigenvectors");
		}
		
		int n = values.length;
		for(int i=0; i<n-1; i++) {
			
			int m = i;
			//Search for a smaller element in the rest of the array
			for (int j=i+1; j<n; j++) {
				if(values[j]<values[m]) {
					m=j;
				}
			}
			
			//Swapping eigenvalues
			if(m != i) {
				swap(values, i, m);
				swap(vectors, i, m);
			}
		}
		
	}

	/**
	 * Sorts ascending and then reverses: [3, 1, 2] becomes [1, 2, 3] and then [3, 2, 1].
	 */
	private void sortEigenvectorsDescend(double[] values, double[][] vectors) {
		
		if ((values == null) || (vectors == null)) {
			throw new Error("error: eigenvectors/eigenvalues not defined");
		}
		if (values.length != vectors.length)  {
			throw new Error("error: mismatching between the number of eigenvalues/eigenvectors");
		}
		
		int n = values.length;

		sortEigenvectorsAscend(values, vectors);
		
		if (isSortedAscend(values)) {
			for (int i=0; i<n/2; i++) {
				swap(values, i, n-i-1);
				swap(vectors, i, n-i-1);
			}
			if (! isSortedDescend(values)) {
				throw new Error("error: values are not sorted in decreasing order");
			}
		}
		else {
			throw new Error("error: values are not sorted");
		}
		
	}


	private void swap(double[] v, int i, int j) {
		double temp = v[i];
		v[i] = v[j];
		v[j] = temp;
	}

	/**
	 * Swaps row references only; no entries are copied.
	 */
	private void swap(double[][] a, int i, int j) {
		double[] temp = a[i];
		a[i] = a[j];
		a[j] = temp;
	}
	
	/**
	 * For example "spectralAreaBased_k10_p1" for k = 10 and p = 1.
	 */
	@Override
	public String toString() {
		return "spectral"+shapeOperator+"_k"+k+"_p"+numberEigenfunctions;
	}
	

	
}
