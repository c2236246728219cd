/*
 * Computes the first k eigenpairs of the matrix taken from a geometric graph, one vector at a
 * time, each kept orthogonal to the ones before it. initLinearSolverAndEigenSolver picks the
 * linear solver: plain CG, Jacobi-preconditioned CG, or CG preconditioned by a solver built on a
 * maximum or minimum spanning tree. It then wraps that solver, together with an unpreconditioned
 * CG, in a HybridInverseIterator. computeEigenvalueDecomposition fixes slot 0 to the constant unit
 * vector and runs the eigenvector calculator for every later slot. Results persist between calls,
 * so a later call reuses the stored vectors as starting points.
 */
package JalmeVan.core.eigenvalues;

import JalmeVan.core.graphs.EdgeListGraph;
import JalmeVan.core.graphs.GeometricGraph;
import JalmeVan.core.graphs.Kruskal;
import JalmeVan.core.iterativesolvers.ConjugateGradient;
import JalmeVan.core.iterativesolvers.IterativeSolver;
import JalmeVan.core.iterativesolvers.PreconditionedConjugateGradient;
import JalmeVan.core.preconditioning.JacobiPreconditioner;
import JalmeVan.core.preconditioning.Preconditioner;
import JalmeVan.core.preconditioning.TreeSolver;
import JalmeVan.core.preconditioning.TreeSolverCorrectedDiagonal;
import JalmeVan.core.sparsematrices.CSR;
import JalmeVan.linearalgebra.VectorOperations;

import java.util.Arrays;

public class JMCEigenDecomposition implements IterativeEigenDecomposition {

	private int n;								// dimension of problem
	private CSR matrix;							// matrix
	private GeometricGraph geoGraph;			// graph the matrix is taken from
	private IterativeSolver LSS;				// linear system solver
	private IterativeSolver auxLSS;				// auxiliary npreconditioned Conjugate Gradient
	private EigenvectorCalculator EC;			// eigenvector calculator
	/**
	 * Assigned only by the four spanning-tree branches of initLinearSolverAndEigenSolver.
	 */
	private Preconditioner P;
	
	private double precision;					// global precision
	
	private double[][] eigenvectors;			// matrix of known eigenvectors
	private double[] eigenvalues;				// array of known eigenvalues
	/**
	 * Count of leading slots in eigenvectors and eigenvalues that hold results; 0 means the arrays
	 * are not allocated yet.
	 */
	private int knownEigenvectors;				// number of known eigenvectors
	
	
//	-----------------------graphspectra
	public int randomSeed = 3;
	/**
	 * Read only when the HybridInverseIterator is built, so setInitialSteps must run before
	 * initLinearSolverAndEigenSolver to take effect.
	 */
	private int initialSteps = 0;
	/**
	 * Built from the field's initial value; assigning randomSeed directly does not rebuild it, but
	 * setRandomSeed does.
	 */
	protected VectorOperations VO = new VectorOperations(randomSeed);
//	-------------------------------------
	
	private int verbosity = NO_STATISTICS;					// nonverbose mode
	
	/** 
	 * constructor yields
	 *   
	 * @param  GeometricGraph g  inherits matrix
	 */
	public JMCEigenDecomposition(GeometricGraph g, double precision){
		geoGraph = g;
		matrix = geoGraph.matrix;
		n = matrix.getHeight();
		this.precision = precision;
	}
	
	/**
	 * Calls LSS and EC directly, so both must be set first; SHOW_ALL matches neither branch and
	 * leaves the solvers' verbosity unchanged.
	 */
	public void setVerbosity(int verbosity){
		this.verbosity = verbosity;
		if(this.verbosity == NO_STATISTICS){
			LSS.setVerbosity(NO_STATISTICS);
			EC.setVerbosity(NO_STATISTICS);
		}
		else if(this.verbosity == SHOW_ONLY_TURNS){
			LSS.setVerbosity(SHOW_ONLY_TURNS);
			EC.setVerbosity(NO_STATISTICS);
		}
	}
	
	public void setRandomSeed(int seed){
		randomSeed = seed;
		VO = new VectorOperations(randomSeed);
	}
	
	/**
	 * Stored only here; it reaches EC through setPrecision(precision, precision) for each vector
	 * in computeEigenvalueDecomposition, while auxLSS keeps the value it was built with.
	 */
	public void setPrecision(double prec){
		this.precision = prec;
	}
	
	public void setInitialSteps(int initialSteps){
		this.initialSteps = initialSteps;
	}
	
	/**
	 * Either setter order works, because whichever of the two runs second links LSS into EC.
	 */
	public void setSolver(IterativeSolver LSS){
		this.LSS = LSS;
		if(EC!=null){EC.setLinearSystemSolver(LSS);}
	}

	public void setEigenvectorCalculator(EigenvectorCalculator EC){
		this.EC = EC;
		if(LSS!=null){EC.setLinearSystemSolver(LSS);}
	}
	
	public void initLinearSolverAndEigenSolver(String method) {
		// auxLSS is always plain CG; the HybridInverseIterator switches to it after initialSteps
		// solves with LSS.
		auxLSS = new ConjugateGradient(matrix,precision);
		auxLSS.setVerbosity(SHOW_ONLY_TURNS);
		
	
		if (method.equals("-CG")) { 
			System.out.println("no preconditioning");
			LSS = new ConjugateGradient(matrix,precision);
		}
		else if (method.equals("-Jacobi")) {
			System.out.println("Jacobi preconditioner");
			Preconditioner P = new JacobiPreconditioner(matrix);
			LSS = new PreconditionedConjugateGradient(matrix,P,precision);
		}
		else if (method.equals("-maxTree")) {
			System.out.println("max spanning tree preconditioner");
			Kruskal Krus = new Kruskal();
			// Edge weights come from the coordinates when the graph has them, otherwise from the
			// maxDegrees weighting, before Kruskal marks the tree.
			if(geoGraph.getCoordinates() != null) { geoGraph.reweight("geometric"); } 
			else { geoGraph.reweight("maxDegrees");	}
			Krus.markMaximumSpanningTree(geoGraph.edges);
			EdgeListGraph spanningTree = geoGraph.edges.extractMarkedEdges(); 
			spanningTree.makeSymmetric();
			P = new TreeSolver(spanningTree);
			LSS = new PreconditionedConjugateGradient(matrix,P,precision);
		}
		else if (method.equals("-minTree")) { 
			System.out.println("min spanning tree preconditioner");
			Kruskal Krus = new Kruskal();
			if(geoGraph.getCoordinates() != null) { geoGraph.reweight("geometric"); } 
			else { geoGraph.reweight("maxDegrees");	}
			Krus.markMinimumSpanningTree(geoGraph.edges);
			EdgeListGraph spanningTree = geoGraph.edges.extractMarkedEdges();
			spanningTree.makeSymmetric();
			P = new TreeSolver(spanningTree);
			LSS = new PreconditionedConjugateGradient(matrix,P,precision);
		}
		else if (method.equals("-JacobiMaxTree")) { 
			System.out.println("Jacobi max spanning tree preconditioner");
			Kruskal Krus = new Kruskal();
			if(geoGraph.getCoordinates() != null) { geoGraph.reweight("geometric"); } 
			else { geoGraph.reweight("maxDegrees");	}
			Krus.markMaximumSpanningTree(geoGraph.edges);
			EdgeListGraph spanningTree = geoGraph.edges.extractMarkedEdges();
			spanningTree.makeSymmetric();
			// The Jacobi tree variants differ from the plain ones only in passing the vertex
			// degrees to TreeSolverCorrectedDiagonal.
			P = new TreeSolverCorrectedDiagonal(spanningTree,geoGraph.getDegrees());
			LSS = new PreconditionedConjugateGradient(matrix,P,precision);
		}
		else if (method.equals("-JacobiMinTree")) { 
			System.out.println("Jacobi min spanning tree preconditioner");
			Kruskal Krus = new Kruskal();
			if(geoGraph.getCoordinates() != null) { geoGraph.reweight("geometric"); } 
			else { geoGraph.reweight("maxDegrees");	}
			Krus.markMinimumSpanningTree(geoGraph.edges);
			EdgeListGraph spanningTree = geoGraph.edges.extractMarkedEdges();
			spanningTree.makeSymmetric();
			P = new TreeSolverCorrectedDiagonal(spanningTree,geoGraph.getDegrees());
			LSS = new PreconditionedConjugateGradient(matrix,P,precision);
		}
		
		else { throw new Error("Error: eigensolver method not recognized"); }
		 
		
		// Replaces any EC set earlier, so a custom calculator must be set after this call.
		EC = new HybridInverseIterator(precision, precision, LSS, auxLSS, initialSteps);
		
	
	}
	
	
	/**
	 * k counts the trivial vector, so k = 3 yields slot 0 plus two computed eigenpairs.
	 */
	public void computeEigenvalueDecomposition(int k) {
		
		System.out.println("Starting computing eigendecomposition (JalmeVan library)");
		
		long startTime = System.nanoTime();
		
		// absolutely necessary
		if(EC == null){if(k > 1){return;}}
		// With EC null only k = 1 gets past these checks; it stores the trivial pair, and the
		// loops below then do no work.
		if(k == 0){return;}
		
		if(knownEigenvectors == 0){
			eigenvectors = new double[k][];
			eigenvalues = new double[k];
			// Slot 0 always holds the constant unit vector with eigenvalue 0 and is never iterated
			// on.
			knownEigenvectors = 1;		// trivial eigenvector
			eigenvectors[0] = (VO.constantUnitVector(n));
			eigenvalues[0] = 0;
		}
		else if(knownEigenvectors < k){
			// Arrays.copyOf pads the arrays with null and 0, so the new slots receive random
			// starts below; when k is smaller nothing is shrunk and only the first k slots are
			// revisited.
			eigenvectors = Arrays.copyOf(eigenvectors, k);
			eigenvalues = Arrays.copyOf(eigenvalues, k);
			// eigenvectors have been added, otherwise do nothing
		}
		
		for(int i = 1; i < k; i++){
			if(eigenvectors[i] == null){
				// Unit vectors with zero sum have zero dot product with the constant vector, so
				// the start is already orthogonal to slot 0.
				eigenvectors[i] = VO.randomUnitSumZeroVector(n);
			}
		}
		
		// Trace for k = 3: i = 1 runs against {slot 0}, and i = 2 against {slot 0, new slot 1},
		// because the copy is taken after slot i-1 was overwritten.
		for(int i = 1; i < k; i++){
			EC.setOrthospace(Arrays.copyOf(eigenvectors, i));
			EC.setPrecision(precision, precision);
			EC.setStartingVector(eigenvectors[i]);
			// For the inverse iterators here, setStartingVector already performs at least one
			// solve, so more iteration runs only if the error is still above precision.
			if(EC.getError() > precision){
				EC.runUntilPrecision();
			}
			eigenvectors[i] = EC.getEigenvector();
			eigenvalues[i] = EC.getEigenvalue();
		}
		
		// Lowered to k when k is smaller than before, even though the arrays keep their longer
		// length.
		knownEigenvectors = k;
		
		long endTime = System.nanoTime();
		// Nanoseconds to seconds, for example 2500000000 ns gives 2.5.
		double duration = (endTime - startTime)/1e9;
		System.out.println("eigenvalue decomposition computed ("+duration+" seconds)");
		printInfo();
	}
	
	/**
	 * 
	 * force-erases known eigenvectors
	 * intended for testing purposes
	 * 
	 */
	public void clearEigenvectors(){
		// The next computeEigenvalueDecomposition then starts again from fresh random vectors.
		eigenvectors = null;
		eigenvalues = null;
		knownEigenvectors = 0;
	}
	
	
	@Override
	public double[] getEigenvalues() {
		// Returns the internal array, not a copy; it may be longer than the last k.
		return eigenvalues;
	}
	
	@Override
	public double[][] getEigenvectors() {
		return eigenvectors;
	}
	
	public void printInfo(){
		System.out.println("--- showing general settings ---");
		System.out.println("\tmatrix size: "+n);
		System.out.println("\tnumber of eigenvectors computed: "+knownEigenvectors);
		System.out.println("\tinput precision: "+precision);
		if(EC instanceof InverseIterator){
			System.out.println("\titerative eigenvalue computation: Inverse Iteration");
		}
		
		System.out.print("\tlinear system solver: ");
		if(LSS instanceof PreconditionedConjugateGradient){
			System.out.println("iterative Preconditioned Conjugate Gradient");
			System.out.print("\tpreconditioning: ");
			System.out.println("tree preconditioning");
		}
		
		if(LSS instanceof ConjugateGradient){
			System.out.println("iterative Conjugate Gradient");
			System.out.print("\tpreconditioning: ");
			System.out.println("no");
		}
		
		// With k == 1 before any solver is set, LSS is still null.
		if(LSS != null){System.out.println(" (solver precision: "+LSS.getPrecision()+")");}
		else{System.out.println("none");}
		// These are class-wide static counters, summed over every solver instance of that class.
		System.out.println("\ttotal number of iterations (PCG): "+PreconditionedConjugateGradient.totalIterations);
		System.out.println("\ttotal number of iterations (CG): "+ConjugateGradient.totalIterations);
		
		int totalIterations = PreconditionedConjugateGradient.totalIterations+ConjugateGradient.totalIterations;
		System.out.println("\ttotal number of iterations: "+totalIterations);
	}
	

	
}
