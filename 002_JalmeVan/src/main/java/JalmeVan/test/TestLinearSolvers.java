/*
 * Measures how fast and how accurately iterative linear solvers handle a system built from a mesh
 * or graph file. main reads the vertex count, draws a known solution and a start vector from one
 * seeded VectorOperations, builds one solver through an init method, and passes it to
 * testLinearSolver. That method forms b from the known solution, times solve, and reports the
 * residual check and the error norm. Each init method loads the file itself; the tree variants
 * mark a Kruskal spanning tree to use as the preconditioner. The direct-solver helpers follow the
 * same known-solution pattern but report only size and time.
 */
package JalmeVan.test;

import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.core.graphs.GeometricGraph;
import JalmeVan.core.graphs.Kruskal;
import JalmeVan.core.graphs.MeshGraph;
import JalmeVan.core.iterativesolvers.ConjugateGradient;
import JalmeVan.core.iterativesolvers.IterativeSolver;
import JalmeVan.core.iterativesolvers.PreconditionedConjugateGradient;
import JalmeVan.core.iterativesolvers.Solution;
import JalmeVan.core.iterativesolvers.Solver;
import JalmeVan.core.preconditioning.JacobiPreconditioner;
import JalmeVan.core.preconditioning.Preconditioner;
import JalmeVan.core.preconditioning.TreeSolver;
import JalmeVan.core.preconditioning.TreeSolverCorrectedDiagonal;
import JalmeVan.core.sparsematrices.CSR;
import JalmeVan.io.GraphReader;
import JalmeVan.io.MeshReader;
import JalmeVan.linearalgebra.VectorOperations;

import Jcg.graph.arraybased.ArrayBasedGraph;
import Jcg.graph.arraybased.ArrayBasedGraphLoader;
import Jcg.mesh.MeshLoader;
import Jcg.polyhedron.Polyhedron_3;

import LinearAlgebra.JamaMatrices.JamaSolver;
import LinearAlgebra.MTJ.MTJConjugateGradient;
import LinearAlgebra.PColt.PColtConjugateGradient;

import java.util.Arrays;

public class TestLinearSolvers {

	public static void main(String[] args){

		// Only args[0] is read; the solver method, tree type and verbosity below are fixed in
		// code.
		if (args.length < 1){
			System.out.println("Missing argument: filename required (OFF file)");
			return;
		}

		double precision = 1e-6;
		String filename = args[0];
		int randomSeed = 0;

		//read mesh or graph
		int n = MeshReader.readMeshSize(filename);

		IterativeSolver LSS = null;
		VectorOperations VO = new VectorOperations(randomSeed);
		// Both vectors come from the one seeded VectorOperations, drawn in this order, and their
		// length n must equal the matrix height the init method builds, since testLinearSolver
		// multiplies that matrix by trueSolution.
		double [] trueSolution = getRandomVector(n,VO);
		double [] startingVector = getRandomVector(n,VO);

		System.out.println("random vector: ");

		String solverMethod = "-CG";
		String treeType = "min";
		int verbosity = 1;

		// Any unrecognised method prints an error and returns, so LSS is non-null from here to the
		// end of main.
		if (solverMethod.equals("-CG")){
			LSS = initConjugateGradient(filename,startingVector,precision);
		}
		else if (solverMethod.equals("-JPCG")){
			LSS = initJacobi(filename,startingVector,precision);
		}
		else if (solverMethod.equals("-TPCG")){
			LSS = initPreconditionedConjugateGradient(filename,treeType,startingVector,precision);
		}
		else if (solverMethod.equals("-JTPCG")){
			LSS = initDiagonalPreconditionedConjugateGradient(filename,treeType,startingVector,precision);
		}
		else{
			System.out.println("Error: solver method not recognized");
			return;
		}

		// The start is set again after the init method set its clone, and here the shared array
		// itself is passed.
		LSS.setStartingVector(startingVector);
		LSS.setVerbosity(verbosity);
		testLinearSolver(LSS,trueSolution);

	}

	/**
	 * Plain conjugate gradient on the matrix of the mesh graph; the start is cloned so the
	 * solver does not share the caller's array.
	 */
	public static IterativeSolver initConjugateGradient(String filename, double [] start, double precision){

		System.out.println("\nInitializing iterative linear solver: Conjugate Gradient");
		GeometricGraph graph = MeshReader.readMeshGraph(filename);
		CSR A = graph.matrix;

		IterativeSolver LSS = new ConjugateGradient(A,precision);
		LSS.setStartingVector(start.clone());

		return LSS;
	}

	/**
	 * Builds the graph from a surface mesh; unlike the JalmeVan variants, the start array is
	 * passed without cloning.
	 */
	public static IterativeSolver initPColtConjugateGradient(String filename, double [] start, double precision){

		System.out.println("\nInitializing iterative linear solver: Conjugate Gradient (Parallel Colt)");
		// This variant loads a Jcg polyhedron and an array-based graph from it instead of going
		// through MeshReader's CSR matrix.
		Polyhedron_3 mesh = MeshLoader.getSurfaceMesh(filename);
		ArrayBasedGraph g = ArrayBasedGraphLoader.constructFromPolyhedron(mesh);
		int n = mesh.sizeOfVertices();

		IterativeSolver solver = new PColtConjugateGradient(g,precision);
		solver.setStartingVector(start);
		solver.setVerbosity(1);

		return solver;

	}

	/**
	 * Same construction as the Parallel Colt variant, backed by MTJConjugateGradient, with
	 * verbosity 0 and the start array passed uncloned.
	 */
	public static IterativeSolver initMTJConjugateGradient(String filename, double [] start, double precision){

		System.out.println("\nInitializing iterative linear solver: Conjugate Gradient (Parallel Colt)");
		Polyhedron_3 mesh = MeshLoader.getSurfaceMesh(filename);
		ArrayBasedGraph g = ArrayBasedGraphLoader.constructFromPolyhedron(mesh);
		int n = mesh.sizeOfVertices();

		IterativeSolver solver = new MTJConjugateGradient(g,precision);
		solver.setStartingVector(start);
		solver.setVerbosity(0);

		return solver;
	}

	/**
	 * Jacobi-preconditioned CG on the mesh graph matrix.
	 */
	public static IterativeSolver initJacobi(String filename, double [] start, double precision){

		System.out.println("\nInitializing iterative linear solver: Jacobi preconditioner");
		GeometricGraph graph = MeshReader.readMeshGraph(filename);
		CSR A = graph.matrix;

		// The preconditioner is built from the same matrix A that the solver iterates on.
		Preconditioner P = new JacobiPreconditioner(A);
		IterativeSolver LSS = new PreconditionedConjugateGradient(A,P,precision);
		LSS.setStartingVector( start.clone() );

		return LSS;
	}

	/**
	 * Builds PCG with a spanning-tree preconditioner: treeType "min" or "max" selects Kruskal's
	 * minimum or maximum tree, and any other value throws Error before a solver exists.
	 */
	public static IterativeSolver initPreconditionedConjugateGradient(String filename, String treeType, double [] start, double precision){

		System.out.println("\nInitializing iterative linear solver: tree preconditioner");
		MeshGraph mesh = MeshReader.readMeshGraph(filename);
		CSR A = mesh.matrix;		

		Kruskal Krus = new Kruskal();
		// Geometric reweighting runs only when the mesh has coordinates; it changes the weights
		// Kruskal compares, so the chosen tree depends on it.
		if (mesh.getCoordinates() != null) mesh.reweight("geometric");

		if (treeType.equals("min") ) Krus.markMinimumSpanningTree(mesh.edges);
		else if (treeType.equals("max") ) Krus.markMaximumSpanningTree(mesh.edges);
		else throw new Error("Error: wrong spanning tree type");

		// Only the edges Kruskal marked are kept, and the extracted list is made symmetric before
		// TreeSolver receives it.
		EdgeListGraph spanningTree = mesh.edges.extractMarkedEdges();
		spanningTree.makeSymmetric();

		Preconditioner P = new TreeSolver(spanningTree);
		IterativeSolver LSS = new PreconditionedConjugateGradient(A,P, precision);
		LSS.setStartingVector( start.clone() );

		return LSS;
	}

	/**
	 * Same steps as the plain tree variant, but TreeSolverCorrectedDiagonal also receives the
	 * vertex degrees of the full mesh, not just of the tree.
	 */
	public static IterativeSolver initDiagonalPreconditionedConjugateGradient(String filename, String treeType, double [] start, double precision){

		System.out.println("\nInitializing iterative linear solver: tree diagonal preconditioner");
		VectorOperations VO = new VectorOperations();
		MeshGraph mesh = MeshReader.readMeshGraph(filename);
		CSR A = mesh.matrix;
		int n = A.getHeight();

		Kruskal Krus = new Kruskal();
		if (mesh.getCoordinates() != null) mesh.reweight("geometric");
		if (treeType.equals("min") ) Krus.markMinimumSpanningTree(mesh.edges);
		else if (treeType.equals("max") ) Krus.markMaximumSpanningTree(mesh.edges);
		else throw new Error("Error: wrong spanning tree type");

		EdgeListGraph spanningTree = mesh.edges.extractMarkedEdges();
		spanningTree.makeSymmetric();

		Preconditioner P = new TreeSolverCorrectedDiagonal(spanningTree,mesh.getDegrees());
		PreconditionedConjugateGradient LSS = new PreconditionedConjugateGradient(A,P, precision);
		LSS.setStartingVector( start.clone() );

		return LSS;
	}

	/**
	 * Because b is built as A·y, the exact solution y is known, so the error can be measured
	 * directly against it. The timer covers only solve, not setup or the multiply.
	 */
	public static void testLinearSolver(IterativeSolver LSS, double [] y){

		int n = LSS.getMatrix().getHeight();
		System.out.println("Solving linear system of size " + n);

		// right hand side computed from the known solution y
		double [] b = LSS.times(y);

		// solve linear system
		long startTime = System.nanoTime();
		double [] x = LSS.solve(b);

		// The nanoTime difference divided by 1e9 gives seconds; for example, 2,500,000,000 ns
		// prints as 2.5.
		double duration = (System.nanoTime() - startTime)/1e9;
		System.out.println("Linear system solved");

		// The solution is checked against b with tolerance 0.01, and the error norm is then
		// computed between the known y and the computed x.
		LSS.checkSolution(x, b, 0.01);
		Solution.printErrorNorm(LSS,y,x);

		System.out.println("Computation time: "+duration+" seconds\n");
	}


	//tests for direct linear system solver


	public static Solver initJamaSolver(String filename){
		System.out.println("\nInitializing direct linear solver (Jama)");
		Polyhedron_3 mesh = MeshLoader.getSurfaceMesh(filename);
		ArrayBasedGraph g = ArrayBasedGraphLoader.constructFromPolyhedron(mesh);
		int n = mesh.sizeOfVertices();
		Solver solver = new JamaSolver(g);
		return solver;
	}


	/**
	 * Uses the same known-solution right-hand side as the iterative test, but only the system size
	 * and solve time are printed, with no accuracy check.
	 */
	public static void testDirectLinearSolver(Solver DLS, double [] y){

		int n = DLS.getMatrix().getHeight();
		System.out.println("Solving linear system of size " + n);

		double [] b = DLS.times(y);

		long startTime = System.nanoTime();
		double [] x = DLS.solve(b);
		double duration = (System.nanoTime() - startTime)/1e9;

		System.out.println("Linear system solved");

		System.out.println("Computation time: "+duration+" seconds\n");
	}


	public static double [] getRandomVector(int n, VectorOperations VO){

		// random vector projected orthogonally to the normalized all-ones vector
		double [] b = VO.randomVector(n);
		double [] ones = new double[n];
		Arrays.fill(ones, 1.);
		// Normalising gives each entry 1/sqrt(n), for example 0.5 when n=4, so orthoProj removes
		// exactly b's component along the all-ones direction and b's entries then sum to zero up
		// to rounding.
		VO.normalize(ones);
		VO.orthoProj(b, ones);
		return b;
	}


}
