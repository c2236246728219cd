package sd.viewer;

import Jcg.geometry.Point_3;
import Jcg.mesh.MeshLoader;
import Jcg.polyhedron.Face;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;

import jdg.graph.AdjacencyListGraph;
import jdg.io.GraphReader;
import jdg.io.GraphReader_Edges;
import jdg.io.GraphReader_MTX;
import jdg.io.GraphReader_OFF;

import sd.util.MeshAlgorithms;

/**
 * Encapsulate a mesh representation.
 */
public class MeshRepresentation {

	// numerical tolerance
	static double tolerance;
	
	static double threshold;
	
	/** SEED VERTEX (OR FACE) **/
	
	// specify the seed vertex to compute the two farthest faces
	static int vertexSeed;
	
	// specify the two pole faces
	static int southFaceIndex;
	static int northFaceIndex;
	
	/** FLATTENING SETTINGS **/
	
	static int minDistance;
	
	static int maxIterations;
	
	static int FPPsteps = 0;
	
	static int FPPavoid = 0;
	
	// using equal angles for the initial angles
	static boolean useEqualAngles = false;
	
	/** LAYOUT **/
	static  String linearSolver;
	
	// input file
	static String inputFile;
	
	// graph structure for the input of the mesh
	public AdjacencyListGraph graph;
	
	// mesh structure for the mesh
	public Polyhedron_3<Point_3> mesh;
	Face<Point_3> northFace = null;
	Face<Point_3> southFace = null;
	public Vertex<Point_3> northPole = null;
	public Vertex<Point_3> southPole = null;

	/**
	 * Build a representation from an existing graph and mesh.
	 * @param newgraph
	 * @param newmesh
	 */
	public MeshRepresentation(AdjacencyListGraph newgraph, Polyhedron_3<Point_3> newmesh) {
		graph = newgraph;
		mesh = newmesh;
	}
	
	/**
	 * Load the graph (and the mesh for OFF files); the reader is chosen by the file extension.
	 * 
	 * @param filename
	 */
	public MeshRepresentation(String filename) {
		// inputFile is static. reloadInputGraph reloads whichever file the last String constructor
		// received, and the graph-and-mesh constructor never sets it.
		MeshRepresentation.inputFile = filename;

		GraphReader reader = null;

		// Extensions are case sensitive except .off/.OFF. Only OFF input loads a mesh; for the
		// other formats mesh stays null, so the pole methods cannot be used.
		if (filename.endsWith(".txt") || filename.endsWith(".edges")) {
			reader = new GraphReader_Edges();
		}
		else if (filename.endsWith(".off") || filename.endsWith(".OFF")) {
			// An OFF file is read twice: here as a polyhedron and below as a graph.
			mesh = MeshLoader.getSurfaceMesh(filename);
			mesh.isValid(false);
			reader = new GraphReader_OFF();			
		}
		else if (filename.endsWith(".mtx")) {
			reader = new GraphReader_MTX();
		}
		else {
			System.out.println("Error: input format not supported");
			System.out.println("Supported formats are: edge list, OFF, MTX");
			System.exit(1);
		}

		if (reader == null) {
			System.err.println("Error: input files cannot be loaded");
			System.exit(0);
		}
		
		graph = reader.read(filename);
	}
	
	/**
	 * Reload the input graph from the input file.
	 *  
	 */
	public void reloadInputGraph() {
		// Uses the static inputFile, not a per-instance path.
		String filename = inputFile;
		GraphReader reader = null;

		if (filename.endsWith(".txt") || filename.endsWith(".edges")) {
			reader = new GraphReader_Edges();
		}
		else if (filename.endsWith(".off") || filename.endsWith(".OFF")) {
			 mesh = MeshLoader.getSurfaceMesh(filename);
			 mesh.isValid(false);
			 reader = new GraphReader_OFF();			
		}
		else if (filename.endsWith(".mtx")) {
			reader = new GraphReader_MTX();
		}
		else {
			System.out.println("Error: input format not supported");
			System.out.println("Supported formats are: edge list, OFF, MTX");
			System.exit(0);
		}

		if (reader == null) {
			System.err.println("Error: input files cannot be loaded");
			System.exit(0);
		}
		graph = reader.read(filename);
	}
	
	/**
	 * Get the two farthest faces.
	 * @param vertexIndex index of the vertex seed from which the desired faces are computed
	 */
	public void computeFarthestFaces(int vertexIndex) {
		System.out.println("Seed vertex: v"+vertexIndex);
		// vertexIndex must index mesh.vertices. The seed becomes the south pole and the vertex
		// returned by getFarthestVertex becomes the north pole. Each pole face is the face of that
		// pole's halfedge.
		southPole = mesh.vertices.get(vertexIndex);
		northPole = MeshAlgorithms.getFarthestVertex(mesh, southPole);
		this.southFace = this.southPole.getHalfedge().getFace();
		this.northFace = this.northPole.getHalfedge().getFace();
		System.out.println("Two farthest faces computed: f"+southFace.index+", f"+northFace.index);
	}
	
	/**
	 * Set a custom pair of faces.
	 * @param face1
	 * @param face2
	 */
	public void computePoleFaces(int face1, int face2) {
		// Indices into mesh.facets; the pole vertices are left unchanged.
		this.southFace = mesh.facets.get(face1);
		this.northFace = mesh.facets.get(face2);
		System.out.println("Setting the two pole faces: f"+southFace.index+", f"+northFace.index);
	}
}
