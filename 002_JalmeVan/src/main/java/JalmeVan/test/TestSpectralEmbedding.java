/*
 * Computes a spectral embedding of a graph read from a .off mesh, a .graph METIS file or a .edges
 * edge list. main parses five positional arguments, loads an array-based graph g, and builds an
 * eigen-decomposition for the chosen library. It then hands g and that decomposition to
 * SpectralEmbedding, which computes k eigenvalues and the drawing. Jama, Colt and PColt build
 * direct decompositions from g, and SparseMTJ builds an iterative one. The JalmeVan path rereads
 * the file into its own graph type and configures JMCEigenDecomposition with the linear solver
 * method, the number of preconditioned initial steps and the seed.
 */
package JalmeVan.test;

import JalmeVan.applications.SpectralEmbedding;
import JalmeVan.core.eigenvalues.EigenDecomposition;
import JalmeVan.core.eigenvalues.IterativeEigenDecomposition;
import JalmeVan.core.eigenvalues.JMCEigenDecomposition;
import JalmeVan.core.graphs.GeometricGraph;
import JalmeVan.core.graphs.MeshGraph;
import JalmeVan.io.GraphReader;
import JalmeVan.io.MeshReader;

import Jcg.geometry.Point_2;
import Jcg.graph.arraybased.ArrayBasedGraph;
import Jcg.graph.arraybased.ArrayBasedGraphLoader;
import Jcg.mesh.MeshLoader;

import LinearAlgebra.Colt.ColtEigenDecomposition;
import LinearAlgebra.JamaMatrices.JamaEigenDecomposition;
import LinearAlgebra.MTJ.MTJSparseEigenDecomposition;
import LinearAlgebra.PColt.PColtEigenDecomposition;

public class TestSpectralEmbedding {


	public static void main(String[] args) throws InterruptedException {

		System.out.println("Testing eigensolver and spectral embedding: inverse power iteration");

		// Fewer than five arguments print the usage text and return, and any extra arguments are
		// ignored. A non-integer steps, k or seed makes Integer.parseInt throw
		// NumberFormatException.
		if (args.length < 5){
			System.out.println("Missing argument(s): at least 5 parameters required");
			System.out.println("Usage parameters");
			System.out.println("argument 1: linear solver method\n \t options include: -CG, -Jacobi, -maxTree, -minTree, -JacobiMaxTree, -JacobiMinTree");
			System.out.println("argument 2: steps (an integer: number of initial steps using preconditioner)");
			System.out.println("argument 3: k (an integer: number of eigenvalues to compute)");
			System.out.println("argument 4: meshfile.off (or network.edges)");
			System.out.println("argument 5: seed (integer: seed for random generator)");
			return;
		}		

		String solverMethod = args[0];
		int initialSteps = Integer.parseInt(args[1]);
		int k = Integer.parseInt(args[2]);
		String filename = args[3];
		int randomSeed = Integer.parseInt(args[4]);
		
		ArrayBasedGraph g = null;
		double precision = 1e-5;
		// With showDrawing false, the 500 ms pause and draw2D are skipped and only computeDrawing
		// runs.
		boolean showDrawing = false;

		String library = "PColt";
		// The last assignment wins, so the JalmeVan branch is taken. Set this to Jama, Colt, PColt
		// or SparseMTJ to use another backend.
		library = "JalmeVan";

		// g is loaded for every library because SpectralEmbedding needs it. The JalmeVan branch
		// also reads the file again on its own.
		if (filename.endsWith(".off")){
			// The format is chosen by case-sensitive suffix, and any other ending throws Error
			// before any eigensolver is built.
			g = ArrayBasedGraphLoader.constructFromPolyhedron(MeshLoader.getSurfaceMesh(filename));
		}
		else if(filename.endsWith(".graph")){
			g = ArrayBasedGraphLoader.readMetisFile(filename);
		}
		else if(filename.endsWith(".edges")){
			g = ArrayBasedGraphLoader.readEdgeListGraphFromFile(filename);
		}
		else{
			throw new Error("Error: file format not recognized ("+filename+")");
		}

		EigenDecomposition laplacian;

		// The three direct libraries share one factory, which switches on the same name.
		if (library.equals("Jama") || library.equals("Colt") || library.equals("PColt") ){
			laplacian = initEigenDecomposition(g,library);
		}
		else if (library.equals("SparseMTJ")){
			laplacian = initMTJEigenSolver(g,precision);
		}
		else if (library.equals("JalmeVan")){
			laplacian = initJalmeVanEigenSolver(filename,solverMethod,precision,randomSeed,initialSteps);
			// The cast succeeds because initJalmeVanEigenSolver constructs a JMCEigenDecomposition
			// in both of its returning branches.
			JMCEigenDecomposition decomposition = (JMCEigenDecomposition)laplacian;
		}
		else{
			throw new Error("Error: library "+library+" not recognized");
		}

		// The embedding uses g for the vertices and laplacian for the spectrum; k is set before
		// computeDrawing runs.
		SpectralEmbedding<Point_2> d = new SpectralEmbedding<Point_2>(g,laplacian);
		d.setEigenvaluesNumber(k);
		d.computeDrawing();
		System.out.println("spectral embedding computed");

		if (showDrawing){
			Thread.sleep(500);
			d.draw2D();
		}
	}

	/**
	 * Returns a direct decomposition built from g; any name other than Jama, PColt or Colt throws
	 * Error, which is unchecked.
	 */
	public static EigenDecomposition initEigenDecomposition(ArrayBasedGraph g, String library){
		System.out.println("Testing direct eigensolver ("+library+" library)");

		EigenDecomposition result;
		if(library.equals("Jama")){
			result = new JamaEigenDecomposition(g);
		}
		else if (library.equals("PColt")){
			result = new PColtEigenDecomposition(g);
		}
		else if (library.equals("Colt")){
			result = new ColtEigenDecomposition(g);
		}
		else{
			throw new Error("Error: wrong linear algebra library");
		}

		return result;
	}


	public static EigenDecomposition initMTJEigenSolver(ArrayBasedGraph g, double precision){
		System.out.println("Testing iterative eigensolver (MTJ library)");

		// The sparse MTJ decomposition gets the caller's precision and verbosity 0.
		IterativeEigenDecomposition decomposition = null;
		decomposition = new MTJSparseEigenDecomposition(g);
		decomposition.setPrecision(precision);
		decomposition.setVerbosity(0);

		return decomposition;

	}

	public static EigenDecomposition initJalmeVanEigenSolver(String filename, String method, double precision, int randomSeed, int initialSteps){
		System.out.println("Testing iterative eigensolver (JalmeVan library)");

		IterativeEigenDecomposition decomposition = null;
		// A .off file is read through MeshReader and a .edges file through GraphReader into the
		// same JMCEigenDecomposition setup, while a .graph file or any other ending throws Error.
		if (filename.endsWith(".off")){

			MeshGraph mesh = MeshReader.readMeshGraph(filename);
			JMCEigenDecomposition JMCdecomp = new JMCEigenDecomposition(mesh,precision);

			// The initial steps are set before initLinearSolverAndEigenSolver(method) runs, and
			// the seed is set after it.
			JMCdecomp.setInitialSteps(initialSteps);
			JMCdecomp.initLinearSolverAndEigenSolver(method);
			JMCdecomp.setRandomSeed(randomSeed);
			decomposition = JMCdecomp;
			decomposition.setVerbosity(1);
		}
		else if(filename.endsWith(".graph")){			
			throw new Error("Format file not supported for JalmeVan library: not implemented yet");
		}
		else if(filename.endsWith(".edges")){
			GeometricGraph g = GraphReader.createGraphFromEdgeList(filename);

			JMCEigenDecomposition JMCdecomp = new JMCEigenDecomposition(g,precision);

			JMCdecomp.setInitialSteps(initialSteps);
			JMCdecomp.initLinearSolverAndEigenSolver(method);
			JMCdecomp.setRandomSeed(randomSeed);
			decomposition = JMCdecomp;
			decomposition.setVerbosity(1);
		}
		else{
			throw new Error("Error: file format not recognized ("+filename+")");
		}

		return decomposition;
	}


}
