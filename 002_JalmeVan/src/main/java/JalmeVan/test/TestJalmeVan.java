/*
 * Times and prints runs of conjugate gradient and spanning-tree-preconditioned conjugate gradient
 * on Laplacian systems. The init helpers read a mesh and wrap its matrix in a plain CG solver, in
 * a PCG solver with a TreeSolver on the minimum spanning tree, or in a PCG solver with a
 * TreeSolverCorrectedDiagonal. testLinearSolver then runs the chosen solver on a right-hand side
 * from getRandomVector and checks the result with Solution.isSolution. main chains these steps for
 * plain CG on the mesh named by args[0]. The other tests print dense matrices, solutions and
 * products A·x for small inputs.
 */
package JalmeVan.test;

import JalmeVan.core.eigenvalues.JMCEigenDecomposition;
import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.core.graphs.Kruskal;
import JalmeVan.core.graphs.MeshGraph;
import JalmeVan.core.graphs.Reweighter;
import JalmeVan.core.iterativesolvers.ConjugateGradient;
import JalmeVan.core.iterativesolvers.IterativeSolver;
import JalmeVan.core.iterativesolvers.PreconditionedConjugateGradient;
import JalmeVan.core.iterativesolvers.Solution;
import JalmeVan.core.preconditioning.Preconditioner;
import JalmeVan.core.preconditioning.TreeSolver;
import JalmeVan.core.preconditioning.TreeSolverCorrectedDiagonal;
import JalmeVan.core.sparsematrices.CSR;
import JalmeVan.io.MeshReader;
import JalmeVan.linearalgebra.MatrixUtilities;
import JalmeVan.linearalgebra.VectorOperations;

import Jcg.graph.arraybased.ArrayBasedGraph;

import java.util.Arrays;

/**
 * This class provides tests to experimentally evaluate the solvers:
 * conjugate gradient, and conjugate gradient preconditioned by spanning tree solvers
 */
@Deprecated
public class TestJalmeVan {

	/**
	 * Each row sums to zero and the off-diagonal entries are symmetric. This makes it the
	 * Laplacian of a connected 6-node graph with edges 1-2, 1-3, 2-3, 2-5, 5-6 and 4-6, a fit
	 * input for testConjugateGradient.
	 */
	static double[][] matrix1=new double[][] { {2,-1,-1,0,0,0},{-1, 3,-1,0,-1, 0}, 
    										 {-1,-1, 2,0, 0, 0},{0,0,0,1, 0,-1},{0,-1,0,0,2,-1},{0,0,0,-1, -1, 2}};
    
    public static void main(String[] args) {
    	
    	VectorOperations VO = new VectorOperations(5);
    	String filename = args[0];
    	ArrayBasedGraph g = null;
    	// The CG tolerance is 1e-5, the same tolerance testLinearSolver later uses in its check.
    	IterativeSolver LSS = TestJalmeVan.initConjugateGradient(filename,1e-5);
    	// The right-hand side length is taken from the solver, so it matches the matrix read from
    	// the file.
    	double[] b = TestJalmeVan.getRandomVector(LSS.getHeight(),VO);
		TestJalmeVan.testLinearSolver(LSS,b);
    }

    /**
     * Test: conjugate gradient solver on a dense matrix M
     * @param M
     */
    public static void testConjugateGradient(double[][] M) {
        System.out.println("Testing conjugate gradient solver (JalmeVan library, with sparse matrix computation)");
        VectorOperations VO = new VectorOperations();
        int n=M.length;
        CSR A = new CSR(M);
        ConjugateGradient CGI = new ConjugateGradient(A, 1e-6);
        CGI.setVerbosity(2);
        // A Laplacian's rows sum to zero, so A·x always has zero sum. Projecting b against the
        // unit all-ones vector gives it that property, so the system can be solved.
        double[] b = VO.randomVector(n);
        double[] ones = new double[n];
    	Arrays.fill(ones, 1);
    	VO.normalize(ones);
    	VO.orthoProj(b, ones);
     	long startTime = System.nanoTime();
        double[] x = CGI.solve(b);
        long endTime = System.nanoTime();
        // Nanoseconds are converted to seconds: for example, 2,500,000,000 ns gives 2.5.
        double duration = ((double)(endTime - startTime))/1000000000;
        // b2 = A·x is printed next to b, so the two columns should agree when the solve succeeded.
        double[] b2 = A.times(x);
        MatrixUtilities.print(M);
        System.out.println("The vector solution");
        MatrixUtilities.print(x);
        MatrixUtilities.print(b, b2);
        System.out.println("Conjugate Gradient computation: done  (" + duration + " seconds)");
    }
    

     
    public static void testPreconditioning(EdgeListGraph graph) {
    	VectorOperations VO = new VectorOperations();
    	// The graph must have exactly n=7 nodes; n is also passed to Kruskal and to
    	// randomVector.
    	int n=7;
    	double precision=(1e-14);
    	System.out.print("\nDensified initial OAE :\n");
    	MatrixUtilities.print(graph);
    	// The graph is changed in place: first made symmetric, then turned into its Laplacian. The
    	// CSR matrix A is built only after both steps.
    	graph.makeSymmetric();
    	System.out.print("\nDensified symmetric OAE :\n");
    	MatrixUtilities.print(graph);
    	graph.makeLaplacian();
    	System.out.print("\nDensified laplacian OAE :\n");
    	MatrixUtilities.print(graph);
    	CSR A = new CSR(graph);
    	System.out.print("\nDensified CSR laplacian:\n");
    	MatrixUtilities.print(A.densify());
    	Reweighter reweig = new Reweighter(graph);
    	Kruskal krus = new Kruskal(n);
    	// Reweighting with "addDegrees" runs after A is built and before the maximum spanning tree
    	// is taken. The tree is then symmetrized to form the preconditioner.
    	reweig.reweight("addDegrees");
    	EdgeListGraph tree = krus.maximumSpanningTree(graph);
    	tree.makeSymmetric();
    	TreeSolver solver = new TreeSolver(tree);
    	System.out.print("\nDensified tree :\n");
    	MatrixUtilities.print(tree);
    	PreconditionedConjugateGradient PCGI = new PreconditionedConjugateGradient(A,solver,precision);
    	 ConjugateGradient CGI = new ConjugateGradient(A, precision);
    	 double[] b = VO.randomVector(n);
    	 double[] ones = new double[n];
     	 Arrays.fill(ones, 1);
     	 VO.normalize(ones);
     	 VO.orthoProj(b, ones);
    	 System.out.println("\nVector to solve :");
    	 MatrixUtilities.print(b);
    	 // Both solvers get the same b and the 1e-14 tolerance, so their solutions and products
    	 // A·x can be compared column by column.
    	 double [] x1 = CGI.solve(b);
         double[] x2 = PCGI.solve(b);
         System.out.println("\nPrint the CGI - PCGI solutions x1 and x2");
         MatrixUtilities.print(x1, x2);
         System.out.println("\n Check correctness: print the products Ax1 - Ax2 (CGI and PGCI solutions)");
         MatrixUtilities.print(A.times(x1), A.times(x2));
    }
    
    
    
    /**
     * Test: Laplacian matrix of a mesh related graph
     * @param filename
     * @param k
     * @param precision
     */
    public static void testMeshLaplacian(String filename, int k, double precision) {
    	MeshGraph mesh = MeshReader.readMeshGraph(filename);
    	JMCEigenDecomposition decomposition = new JMCEigenDecomposition(mesh,precision);
    	decomposition.setVerbosity(1);
    	long startTime = System.nanoTime();
    	// k is passed straight to the decomposition, and only this call is timed.
    	decomposition.computeEigenvalueDecomposition(k);
    	long endTime = System.nanoTime();
    	double duration = ((double)(endTime - startTime))/1000000000;
    	System.out.println("Eigenvalue decomposition computed ("+duration+" seconds)");
    	decomposition.printInfo();
    }
    
    
    public static void testLinearSolvers(String filename, double precision) {
    	VectorOperations VO = new VectorOperations();
    	MeshGraph mesh = MeshReader.readMeshGraph(filename);
    	CSR A = mesh.matrix;
    	int n=A.getHeight();
    	Kruskal Krus = new Kruskal();
    	// Geometric reweighting is applied only when the mesh has coordinates; otherwise the tree
    	// is taken over the weights as read.
    	if(mesh.getCoordinates()!=null)
    		mesh.reweight("geometric");
    	Krus.markMinimumSpanningTree(mesh.edges);
    	EdgeListGraph spanningTree = mesh.edges.extractMarkedEdges();
    	spanningTree.makeSymmetric();
    	TreeSolverCorrectedDiagonal ALS = new TreeSolverCorrectedDiagonal(spanningTree, mesh.edges.getDegrees());
    	// This run uses plain CG without a preconditioner, on a right-hand side projected against
    	// the all-ones vector.
    	IterativeSolver LSS = new ConjugateGradient(A,precision);
    	LSS.setVerbosity(1);
    	double[] b = VO.randomVector(n);
    	double[] ones = new double[n];
    	Arrays.fill(ones, 1);
    	VO.normalize(ones);
    	VO.orthoProj(b, ones);
    	long startTime = System.nanoTime();
    	double[] x = LSS.solve(b);
    	long endTime = System.nanoTime();
    	double duration = ((double)(endTime - startTime))/1000000000;    	
    	boolean test = Solution.isSolution(LSS, x,b,precision);
    	MatrixUtilities.print(A.densify());
        MatrixUtilities.print(x);
        System.out.println("Conjugate Gradient computation: done  (" + duration + " seconds)");
    }
    
    public static IterativeSolver initConjugateGradient(String filename, double precision) {
    	MeshGraph mesh = MeshReader.readMeshGraph(filename);
    	CSR A = mesh.matrix;
    	IterativeSolver LSS = new ConjugateGradient(A,precision);
    	return LSS;
    }
    
    public static IterativeSolver initPreconditionedConjugateGradient(String filename, double precision) {
    	System.out.println("Testing linear solver: tree preconditioner");
    	MeshGraph mesh = MeshReader.readMeshGraph(filename);
    	CSR A = mesh.matrix;
    	int n=A.getHeight();
    	Kruskal Krus = new Kruskal();
    	// The minimum spanning tree is taken over the mesh edges as read, with no reweighting. It
    	// is symmetrized before TreeSolver is built from it.
    	Krus.markMinimumSpanningTree(mesh.edges);
    	EdgeListGraph spanningTree = mesh.edges.extractMarkedEdges();
    	spanningTree.makeSymmetric();
    	Preconditioner P = new TreeSolver(spanningTree);
    	IterativeSolver LSS = new PreconditionedConjugateGradient(A, P, precision);
    	return LSS;
    }
    
    public static IterativeSolver initDiagonalPreconditionedConjugateGradient(String filename, double precision) {
    	System.out.println("Testing linear solver: diagonal preconditioner");
    	VectorOperations VO = new VectorOperations();
    	MeshGraph mesh = MeshReader.readMeshGraph(filename);
    	CSR A = mesh.matrix;
    	int n=A.getHeight();
    	Kruskal Krus = new Kruskal();
    	Krus.markMinimumSpanningTree(mesh.edges);
    	EdgeListGraph spanningTree = mesh.edges.extractMarkedEdges();
    	spanningTree.makeSymmetric();
    	// This variant combines the spanning tree with the vertex degrees of the mesh.
    	Preconditioner P = new TreeSolverCorrectedDiagonal(spanningTree, mesh.getDegrees());
    	PreconditionedConjugateGradient LSS = new PreconditionedConjugateGradient(A, P, precision);
    	// Unlike the other init helpers, this one gives the solver a random starting vector of
    	// length n.
    	LSS.setStartingVector(VO.randomVector(n));
    	return LSS;
    }
    
    /**
     * Compute and print the iterative solver result.
     * @param LSS
     * @param b
     */
    public static void testLinearSolver(IterativeSolver LSS, double[] b) {
    	// The system size is read from the solver's matrix, so b must have this length.
    	int n = LSS.getMatrix().getHeight();
    	System.out.println("\nSolving linear system of size "+n);
    	LSS.setVerbosity(1);
   	    long startTime = System.nanoTime();
		double[] x = LSS.solve(b);
	    long endTime = System.nanoTime();
		double duration = ((double)(endTime - startTime))/1000000000;
		System.out.println("Linear system solved");
	    // The check uses a fixed 1e-5 tolerance, whatever precision the solver was built with.
	    Solution.isSolution(LSS, x,b,1e-5);
		System.out.println("Computation time: " + duration + " seconds");
    }
    
    /**
     * n must equal the system size. The result is a random vector projected against the unit
     * all-ones vector, as in the tests above.
     */
    public static double[] getRandomVector(int n,VectorOperations VO) {
    	double[] b = VO.randomVector(n);        	
    	double[] ones = new double[n];
    	Arrays.fill(ones, 1);
    	
    	VO.normalize(ones);
    	
    	VO.orthoProj(b, ones);
    	return b;
    }
	
	
	
}
