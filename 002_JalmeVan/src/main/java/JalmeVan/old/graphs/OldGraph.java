package JalmeVan.old.graphs;

import JalmeVan.core.eigenvalues.EigenvectorCalculator;
import JalmeVan.core.eigenvalues.InverseIterator;
import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.core.graphs.GeometricGraph;
import JalmeVan.core.graphs.Kruskal;
import JalmeVan.core.graphs.Reweighter;
import JalmeVan.core.iterativesolvers.IterativeSolver;
import JalmeVan.core.iterativesolvers.PreconditionedConjugateGradient;
import JalmeVan.core.preconditioning.JacobiPreconditioner;
import JalmeVan.core.preconditioning.Preconditioner;
import JalmeVan.core.preconditioning.TreeSolver;
import JalmeVan.core.preconditioning.TreeSolverCorrectedDiagonal;
import JalmeVan.core.sparsematrices.CSR;
import JalmeVan.linearalgebra.Inverse;
import JalmeVan.linearalgebra.Matrix;
import JalmeVan.linearalgebra.Product;
import JalmeVan.linearalgebra.VectorOperations;

import java.util.Arrays;

/**
 * Graph class storing sparse symmetric matrix in triple form, with weights on edges. 
 * Also vertex position description is possible.
 *
 */
@Deprecated
public class OldGraph {

	/**
	 * Graph as a list of edges.
	 */
	public EdgeListGraph graph;
	/**
	 * Laplacian matrix in CSR format.
	 */
	private CSR matrix;
	/**
	 * Number of vertices.
	 */
	public int n;
	/**
	 * Number of edges.
	 */
	public int m;
	/**
	 * Description of vertices as a matrix.
	 */
	public double[][] coordinates;
	/**
	 * Actual embedding used for drawing the graph.
	 */
	public double[][] embedding;
	/**
	 * Eigenvectors.
	 */
	public double[][] eigenvectors;
	/**
	 * Eigenvalues.
	 */
	public double[] eigenvalues;
	/**
	 * Used to paint the vertices according to eigenvector coordinates.
	 */
	public int[] vertexColoring;
	/**
	 * Vector of degrees.
	 */
	private double[] degrees;
	/**
	 * Vertex labels.
	 */
	public int[] labels;
	/**
	 * Current spanning tree.
	 */
	private EdgeListGraph spanningTree;
	
	private Reweighter Rw;
	private Kruskal Krus;
	private double stretch;
	private IterativeSolver LSS;
	private EigenvectorCalculator EC;
	protected VectorOperations VO = new VectorOperations();
	/**
	 * Number of already known eigenvectors (starting from eigenvector number 0). Missing ones are created in calculateEigenvectors method.
	 */
	public int knownEigenvectors;
	double conditionNumber;
	

	public void setCoordinates(double[][] coordinates) {
		this.coordinates = coordinates;
	}

	/**
	 * m is the entry count of the list as passed, before makeSymmetric; n comes from its height,
	 * and the Laplacian CSR is built from laplacianEdges after symmetrizing.
	 */
	public void setEdges(EdgeListGraph edges) {
		graph = edges;
		m = edges.n;
		EdgeListGraph laplacianEdges = edges.clone();
		n = edges.height;
		laplacianEdges.makeSymmetric();
		laplacianEdges.makeLaplacian();
		matrix = new CSR(laplacianEdges);
		degrees = null;
	}

	/**
	 * Only sets n. It does not rebuild matrix or reset cached degrees. setLabels and extract check
	 * their array lengths against this n.
	 */
	public void setN(int n) {
		this.n = n;
	}
	
	public void setLabels(int[] labels){
		if(labels.length!=n){
			throw new RuntimeException("Dimensions don't match");
		}
		this.labels=labels;
	}
	
	public CSR getMatrix() {
		return matrix;
	}

	public EdgeListGraph getGraph() {
		return graph;
	}
	
	public EdgeListGraph getSpanningTree(){
		return this.spanningTree;
	}
	
	/**
	 * Sets labels of vertices to [0,1,...,n-1].
	 */
	public void standardLabels(){
		labels=new int[n];
		for(int k=0;k<n;k++){
			labels[k]=k;
		}
	}
	
	/**
	 * If vertex coordinates are known, we may use them as an embedding.
	 */
	public void useGeometricEmbedding() {
		embedding=coordinates;		
	}
	
	/**
	 * We may use first three eigenvectors that are already calculated as an embedding.
	 */
	public void useSpectralEmbedding() {
		// Row 0 is the constant vector from calculateEigenvectors. Arrays.copyOfRange pads with
		// null rows when fewer than three eigenvectors exist.
		embedding=Arrays.copyOfRange(eigenvectors,0,3);
	}
	
	/**
	 * We may use three eigenvectors that are already calculated, starting with the chosen one, as an embedding.
	 *
	 * @param offset - number of the first eigenvector used
	 */
	public void useSpectralEmbedding(int offset) {
		// Arrays.copyOfRange throws if offset exceeds the number of stored eigenvectors and pads
		// missing rows with null.
		embedding=Arrays.copyOfRange(eigenvectors,offset,offset+3);
	}
	
	/**
	 * Paints vertices according to value of k-th eigenvector.
	 *
	 * @param k - number of eigenvector which coordinates are used for coloring
	 */
	public void paintWithEigenvector(int k) {
		// k must be below eigenvectors.length, or the index check itself throws.
		if (eigenvectors==null||eigenvectors[k]==null) {
			System.out.println("Eigenvector not yet calculated");
			return;
		}
		if (this.vertexColoring==null) {
			this.vertexColoring=new int[n];
		}
		// These starting bounds rely on entries lying in [-1,1], as in a unit-norm vector.
		double min=1.;
		double max=-1.;
		for (int i=0;i<n;i++) {
			if (this.eigenvectors[k][i]>max) {
				max=this.eigenvectors[k][i];
			}
			if (this.eigenvectors[k][i]<min) {
				min=this.eigenvectors[k][i];
			}
		}
		// From here max holds the range max-min.
		max=max-min;
		// A constant vector, such as eigenvector 0, gets one fixed color for every vertex, which
		// also avoids dividing by zero.
		if (max==0) {
			for (int i=0;i<n;i++) {
				vertexColoring[i]=0xFF7F007F;
			}
			return;
		}
		double coeff;
		for (int i=0;i<n;i++) {
			coeff=(this.eigenvectors[k][i]-min)/max;
			// Puts round(255*coeff) in bits 16-23 and round(255*(1-coeff)) in bits 0-7.
			// Subtracting 16777216 sets the top byte to 0xFF. For example, coeff=0 gives
			// 0xFF0000FF and coeff=1 gives 0xFFFF0000.
			this.vertexColoring[i]=((int)Math.round(255*coeff))*65536+((int)Math.round((1-coeff)*255))-16777216;
		}
	}
	
	/**
	 * Sets solver for application to this graph.
	 *
	 * @param LSS - iterative solver (linear system solver) instance for application
	 */
	public void setSolver(IterativeSolver LSS) {
		// setSolver and setEigenvectorCalculator each wire LSS into EC when both are set, so they
		// can be called in either order.
		this.LSS=LSS;
		if (EC!=null) {
			EC.setLinearSystemSolver(LSS);
		}
	}
	
	/**
	 * Sets eigenvector calculator for application to this graph.
	 *
	 * @param EC - eigenvector calculator instance for application
	 */
	public void setEigenvectorCalculator(EigenvectorCalculator EC) {
		this.EC=EC;
		if (LSS!=null) {
			EC.setLinearSystemSolver(LSS);
		}
	}
	
	/**
	 * Calculates dim-first eigenvectors consecutively with prescribed precision.
	 *
	 * @param dim - number of wanted eigenvectors
	 * @param prec - requested precision of the calculation (in euclidean norm of the difference between calculation and fitting normalized vector)
	 */
	public void calculateEigenvectors(int dim, double prec) {
		// Without a calculator, dim==1 still proceeds and only installs the constant vector.
		if (EC==null&&dim>1) {
			return;
		}
		if (dim==0) {
			return;
		}
		if (knownEigenvectors==0) {
			eigenvectors=new double[dim][];
			eigenvalues=new double[dim];
			knownEigenvectors=1;
			// The constant unit vector spans the Laplacian kernel, so its eigenvalue is 0 without
			// any iteration.
			eigenvectors[0]=VO.constantUnitVector(n);
			eigenvalues[0]=0;
		}
		else if (knownEigenvectors<dim) {
			eigenvectors=Arrays.copyOf(eigenvectors,dim);
			eigenvalues=Arrays.copyOf(eigenvalues,dim);
		}
		for(int i=1; i<dim; i++) {
			if (eigenvectors[i]==null) {
				// Sum-zero vectors are orthogonal to the constant eigenvector 0. Vectors already
				// stored are reused as warm starts.
				eigenvectors[i]=VO.randomUnitSumZeroVector(n);
			}
		}
		for(int i=1; i<dim; i++) {
			// Index i is kept orthogonal to vectors 0..i-1, so the loop must run in ascending
			// order.
			this.EC.setOrthospace(Arrays.copyOf(eigenvectors,i));
			this.EC.setPrecision(prec,prec);
			this.EC.setStartingVector(this.eigenvectors[i]);
			// A warm start already within prec is accepted without iterating.
			if (this.EC.getError()>prec) {
				this.EC.runUntilPrecision();
			}
			this.eigenvectors[i]=this.EC.getEigenvector();
			this.eigenvalues[i]=this.EC.getEigenvalue();
		}
		knownEigenvectors=dim;		
	}
	

	/**
	 * Clears all eigenvectors.
	 */
	public void clearEigenvectors() {
		this.eigenvectors=null;
		this.eigenvalues=null;
		this.knownEigenvectors=0;
	}

	/**
	 * Reweights the Laplacian matrix using reweight method of reweighter instance Rw, made on first use. 
	 *
	 * @param type - type of reweighting that is referred to in reweighter
	 */
	public void reweight(String type) {
		// Rw works on a GeometricGraph that shares this graph's edge list and coordinates.
		if (Rw==null) {
			GeometricGraph source = new GeometricGraph(graph);
			source.setCoordinates(coordinates);
			Rw = new Reweighter(source);
		}
		Rw.reweight(type);
	}
	
	/**
	 * Method to get degrees of vertices. If degrees weren't already calculated, it calls computeDegrees().
	 * 
	 * @return - vector of degrees
	 */
	public double[] getDegrees() {
		// The value is cached after the first call and taken from matrix, so setEdges must come
		// first.
		if (degrees==null) {
			computeDegrees();
		}
		return this.degrees;
	}
	
	/**
	 * Computes degrees of the vertices.
	 */
	private void computeDegrees() {
		degrees=matrix.getDiagonal();
	}
	
	/**
	 * Marks a minimum spanning tree with Kruskal and sets up a tree-preconditioned conjugate gradient solver and an inverse iteration eigenvector calculator.
	 */
	public void useStandardSolverAndCalculator() {
		Krus=new Kruskal();
		if (coordinates!=null) {
			reweight("geometric");
		}
		// This uses the minimum spanning tree, while computeSpanningTree uses the maximum.
		Krus.markMinimumSpanningTree(this.graph);
		spanningTree=this.graph.extractMarkedEdges();
		spanningTree.makeSymmetric();
		// The tree is symmetrized before the preconditioner is built, as in every other place
		// spanningTree is set.
		Preconditioner P = new TreeSolverCorrectedDiagonal(spanningTree, getDegrees());
		LSS = new PreconditionedConjugateGradient(matrix,P,0.001);
		EC=new InverseIterator(0.001,0.001,LSS);
	}
	
	public void useCurrentSpanningTree(){
		if(spanningTree==null){
			spanningTree=this.graph.extractMarkedEdges();
			spanningTree.makeSymmetric();
		}
		// a symmetric spanning tree stores each of its n-1 edges twice
		if(spanningTree.n!=(2*(n-1))){
			// If the count does not match, LSS and EC are left unchanged.
			return;
		}
		Preconditioner P = new TreeSolverCorrectedDiagonal(spanningTree, getDegrees());
		LSS = new PreconditionedConjugateGradient(matrix,P,0.001);
		EC=new InverseIterator(0.001,0.001,LSS);
	}
	
	public void setSpanningTree(EdgeListGraph SpanningTree){
		// The argument itself is symmetrized and then stored, and the marks in graph are replaced
		// by its edges.
		SpanningTree.makeSymmetric();
		this.spanningTree=SpanningTree;
		this.graph.removeMarks();
		graph.markFromOAE(SpanningTree);
	}
	
	public void computeSpanningTree(){
		Krus=new Kruskal();
		Krus.markMaximumSpanningTree(this.graph);
		spanningTree=this.graph.extractMarkedEdges();
		spanningTree.makeSymmetric();
	}
	
	public void changePreconditioner(String type) {
		Preconditioner P;
		switch (type) {
		case "TreeSolver":
			P = new TreeSolver(spanningTree);
			break;
		case "TreeSolverCorrectedDiagonal":
			// The tree types need spanningTree.
			P = new TreeSolverCorrectedDiagonal(spanningTree, getDegrees());
			break;
		case "Jacobi":
			P = new JacobiPreconditioner(getDegrees());
			break;
		default:
			// Any other type passes a null preconditioner.
			P = null;
		}
		LSS = new PreconditionedConjugateGradient(matrix,P,0.0001);
		if (EC!=null) {
			EC.setLinearSystemSolver(LSS);
		}
	}
	
	
	/**
	 * Builds the product of the Laplacian and the inverse of the tree solver of the current spanning tree. Without a spanning tree the stretch is set to 0.
	 */
	public void estimateStretch() {
		if (spanningTree==null) {
			stretch=0;
			return;
		}
		TreeSolver P = new TreeSolver(spanningTree);
		Matrix [] a = new Matrix[2];
		a[0]=matrix;
		a[1]=new Inverse(P);
		Product B = new Product(a);
	}
	
	/**
	 * Returns true iff coordinates of vertices are known.
	 * 
	 * @return coordinates are known
	 */
	public boolean hasCoordinates() {
		if(coordinates==null||coordinates.length==0){
			return false;
		}
		else{
			return true;
		}
	}
	
	/**
	 * Creates a new graph as the subgraph induced by the chosen vertices, keeping their coordinates and labels.
	 *
	 * @param nodes - flags of the vertices that are kept
	 * @return new Graph
	 */
	public OldGraph extract(boolean[] nodes) {
		if(nodes.length!=n){
			throw new RuntimeException("Dimensions don't match");
		}
		EdgeListGraph subEdges=new EdgeListGraph();
		int subN=0;
		OldGraph subGraph = new OldGraph();
		// This maps kept old indices to new ones. For example, nodes={T,F,T} gives
		// conversion[0]=0, conversion[2]=1.
		int[] conversion=new int[n];
		for(int k=0;k<n;k++){
			if(nodes[k]){
				conversion[k]=subN++;
			}
		}
		int[] subLabels=new int[subN];
		int subK=0;
		for(int k=0;k<n;k++){
			if(nodes[k]){
				// Until the relabelling loop below, subLabels holds original indices, e.g. {0,2}.
				subLabels[subK++]=k;
			}
		}
		// Coordinates, when there are any, need at least three rows.
		double[][] subCoordinates = null;
		if(hasCoordinates()){
			subCoordinates = new double[3][subN];
			for(int k=0;k<3;k++){
				for(subK=0;subK<subN;subK++){
					subCoordinates[k][subK]=coordinates[k][subLabels[subK]];
				}
			}
		}
		for(int k=0;k<graph.n;k++){
			// An edge is kept only when both endpoints are kept.
			if(nodes[graph.i[k]]&&nodes[graph.j[k]]){
				subEdges.add(conversion[graph.i[k]],conversion[graph.j[k]],graph.values[k]);
			}
		}
		subEdges.height=subN;
		subEdges.width=subN;
		if(labels==null){
			// This also sets standard labels on this graph, not only on the subgraph.
			standardLabels();
		}
		for(subK=0;subK<subN;subK++){
			// Original indices are replaced by this graph's labels.
			subLabels[subK]=labels[subLabels[subK]];
		}
		subGraph.setN(subN);
		subGraph.setCoordinates(subCoordinates);
		subGraph.setEdges(subEdges);
		subGraph.setLabels(subLabels);
		return subGraph;
	}

}
