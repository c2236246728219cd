package sd;

import Jcg.geometry.Point_3;
import Jcg.mesh.MeshLoader;
import Jcg.polyhedron.Polyhedron_3;

import java.awt.event.WindowEvent;

import jdg.graph.AdjacencyListGraph;
import jdg.io.GraphReader;
import jdg.io.GraphReader_Edges;
import jdg.io.GraphReader_MTX;
import jdg.io.GraphReader_OFF;

import processing.core.PApplet;

import sd.layout.Alexa;
import sd.layout.FR91Layout;
import sd.layout.IterativeRelaxation;
import sd.layout.Layout3D;
import sd.layout.SphericalFR91;
import sd.layout.SphericalLayout;
import sd.util.MeshAlgorithms;
import sd.viewer.ArcBall;
import sd.viewer.ConfigSphericalDrawing;
import sd.viewer.MeshRepresentation;
import sd.viewer.SphericalLayoutControlBar;
import sd.viewer.SurfaceMeshRendering;

/**
 * Accepts an edge list, OFF or MTX file; only OFF yields a surface mesh, so input.mesh is null for
 * the other formats.
 */
public class SphericalLayoutComputation extends PApplet {

	//////////////////////////////////////////////////////////////////////////////////////////////////
	// Members of this class: project parameters and instances
	//////////////////////////////////////////////////////////////////////////////////////////////////
	int	renderType = 0;
	int	renderModes = 3;
	
	
	public	SurfaceMeshRendering	    		meshRendering;					// Instance of the 3D viewer for surface meshes 
	public	SphericalLayoutControlBar		controlBar;					// Interactive control panel
	
	public	static	MeshRepresentation		input;						// The mesh read from file

	public	SphericalLayout[]	sphericalLayouts;		// List of available layout methods
	public	Layout3D[]		euclideanLayouts;		// List of available layout methods for Euclidean layouts
	public	SphericalLayout selectedSphericalLayout = null;
	public	Layout3D selectedEuclideanLayout = null;
	
	public void setup() {
		size(1200, 800, P3D);
		
		meshRendering = new SurfaceMeshRendering(this, input);
		
		// Initializes the mesh indices or input layout
		if (input.mesh != null) {
			MeshAlgorithms.resetMeshIndices(input.mesh);
		} else {
			if (input.graph != null) {
				// Graph-only input has no mesh indices to reset; its vertices start at random
				// points on the sphere instead.
				SphericalLayout.setRandomPointsOnSphere(input.graph);
			}
		}
		
			
		// Initializes the Control panel
		setLayout(null);
		
		// Must exist before initLayouts, which parses its parameters from this panel's text
		// fields.
		controlBar = new SphericalLayoutControlBar(this, 280, height);
		controlBar.setBounds(0, 0, 280, height);
		add("West", controlBar);
		// The P3D renderer draws on its own canvas, added by size(): the control bar goes on top of it.
		setComponentZOrder(controlBar, 0);
		
		// Initializes the ArcBall 3D track ball controller
		new ArcBall(this);

		// Shows the spherical layout
		meshRendering.showSphericalLayout();

		meshRendering.updateScaleFactor();

		// Initializes the layout methods
		initLayouts();
		this.controlBar.panelSphericalLayout.showCurrentSpringEmbedderParameters();
		
	}
	
	
	public	void windowClosing(WindowEvent e){
		// Close the program
		System.exit(0);
	}
	
	/**
	 * Initialization of the layout methods used for the embedding
	 */
	public	void initLayouts() {

		// Indices 0 to 2 and 0 here must match the branches of updateSelectedLayoutMethod.
		sphericalLayouts = new SphericalLayout[3];
		euclideanLayouts = new Layout3D[1];
		
		meshRendering.showSphericalLayout();
		
	    // Parsing numerical parameters
		double coordPrecision = 1e-16;
		// parseDouble throws NumberFormatException if a field holds empty or non-numeric text.
		double tolerance = Double.parseDouble(this.controlBar.panelSphericalLayout.fieldNumericTolerance.getText());
		double coarseningThreshold = Double.parseDouble(this.controlBar.panelSphericalLayout.fieldCoarseningThreshold.getText());
		
	    double C = Double.parseDouble(this.controlBar.panelSphericalLayout.fieldRepulsiveStrenght.getText());
	    double energyThreshold = tolerance; 
	    double theta = 1.2;
	    double minimumMovement = Double.parseDouble(this.controlBar.panelSphericalLayout.fieldMinimalTemperature.getText());

	    sphericalLayouts[0] = new IterativeRelaxation(input.graph, input.mesh, energyThreshold, tolerance);			// Gauss-Seidel relaxation 
	    sphericalLayouts[1] = new Alexa(input.graph, input.mesh, energyThreshold, tolerance);						// Alexa's layout
	    // Spherical FR91 receives coordPrecision (1e-16) where the other two methods receive
	    // tolerance.
	    sphericalLayouts[2] = new SphericalFR91(input.graph, input.mesh, energyThreshold, coordPrecision);			// Spherical FR91 layout 
	    // The cast holds because index 2 was just assigned a SphericalFR91; C is the repulsive
	    // strength from the panel.
	    SphericalFR91 sFR91 = (SphericalFR91) sphericalLayouts[2];
	    sFR91.setC(C);		
	    
	    euclideanLayouts[0] = new FR91Layout(input.graph, 2., 2., 2.);			// Euclidean 3D FR91 layout
	    
	    // Initial configuration
	    selectedSphericalLayout = sphericalLayouts[0];			// Gauss-Seidel relaxation by default
	    selectedEuclideanLayout = euclideanLayouts[0];
	}

	/**
	 * Names are matched exactly and case-sensitively; an unknown name prints a warning and returns
	 * with the selection and view unchanged. Choosing the Euclidean layout keeps the previous
	 * spherical selection, so both names are printed.
	 */
	public void updateSelectedLayoutMethod(String layoutName) {
		// Selection of the method used for the spherical embedding...
		if (layoutName.equals("Gauss-Seidel relaxation")) {
			selectedSphericalLayout = sphericalLayouts[0];
			meshRendering.showSphericalLayout();
		} else {
			if (layoutName.equals("Alexa's method")) {
				selectedSphericalLayout = sphericalLayouts[1];
				meshRendering.showSphericalLayout();
			} else {
				if (layoutName.equals("Spherical FR91")) {
					selectedSphericalLayout = sphericalLayouts[2];
					meshRendering.showSphericalLayout();
				} else {
					// ...or used for a non spherical rendering
					if (layoutName.equals("Standard euclidean FR91")) {
						meshRendering.showEuclidean3DLayout();
						selectedEuclideanLayout = euclideanLayouts[0];
					} else {
						System.err.println("Warning: the selected layout is not supported");
						return;
					}
				}
			}
		}
		// Messages in the console
		if (selectedSphericalLayout != null)
		System.out.println("Selected (spherical) layout: " + selectedSphericalLayout.getName());
		if (selectedEuclideanLayout != null)
		System.out.println("Selected (euclidean) layout: " + selectedEuclideanLayout.getName());
	}
	
	public void draw() {
		
		background(255);

		directionalLight(102, 50, 126, 1, 0, 0);
		directionalLight(51, 102, 102, 0, 1, 0);
		ambientLight(51, 102, 102, 0, 0, 1);

		translate(width/2.0f, height/2.0f, -1*height/2.0f);
		
		strokeWeight(1);
		stroke(150, 150, 150);

		meshRendering.draw(renderType);

	}

	public void mouseClicked(){
	    meshRendering.selectVertexOnScreen(mouseX, mouseY);
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	// Methods to read and run the program.
	//////////////////////////////////////////////////////////////////////////////////////////////////

	public static void main(String[] args) {

		System.out.println("Spherical Layout Computation (Ecole Polytechnique, 2017)");
		
		// Checks if there is only one parameter
		if (args.length!=1) {
			// Only the argument count is checked; an empty name is rejected later by the format
			// test.
			System.out.println("Error: wrong arguments, one parameter required: mesh.off");
			System.exit(0);
		}

		// Creates a MeshRepresentation entity with read parameters 
		String filename = args[0];
		MeshRepresentation input = null;
		GraphReader g_reader = null;
		Polyhedron_3<Point_3> g_mesh = null;
		// The format follows the file suffix; only OFF accepts both cases, so ".TXT" or ".MTX" are
		// rejected.
		if (filename.endsWith(".txt") || filename.endsWith(".edges")) {
			g_reader = new GraphReader_Edges();
		} else if (filename.endsWith(".off") || filename.endsWith(".OFF")) {
			g_mesh = MeshLoader.getSurfaceMesh(filename);
			g_mesh.isValid(false);
			g_reader = new GraphReader_OFF();
		} else if (filename.endsWith(".mtx")) {
			g_reader = new GraphReader_MTX();
		} else {
			System.out.println("Error: input format not supported");
			System.out.println("Supported formats are: edge list, OFF, MTX");
			System.exit(0);
		}
		
		// g_reader is set here, since every unsupported suffix exits above.
		AdjacencyListGraph g = g_reader.read(filename);
		input = new MeshRepresentation(g, g_mesh);
		
		// Read parameters 
		ConfigSphericalDrawing.readInputParameters("config_SphericalLayout.txt");
		ConfigSphericalDrawing.setParameters();
		
		// The local input shadows the static field, so this assignment is what makes the graph
		// visible to setup.
		SphericalLayoutComputation.input = input;
		
		PApplet.main(new String[] { "sd.SphericalLayoutComputation" });

	}

	
}
