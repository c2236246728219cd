package sd;

import java.awt.Rectangle;

import processing.core.PApplet;

import sd.layout.SphericalLayout;
import sd.util.MeshAlgorithms;
import sd.viewer.ArcBall;
import sd.viewer.ConfigSphericalDrawing;
import sd.viewer.ControlBarSFPPLayout;
import sd.viewer.MeshRepresentation;
import sd.viewer.SurfaceMeshRendering;

/**
 * The static input must be set in main before PApplet.main builds this instance by class name;
 * setup reads the mesh only from that field.
 */
public class SFPPLayoutComputation extends PApplet {

	//////////////////////////////////////////////////////////////////////////////////////////////////
	// Members of this class: project parameters and instances
	//////////////////////////////////////////////////////////////////////////////////////////////////
	int	renderType = 0;
	int	renderModes = 3;
	
	
	public	SurfaceMeshRendering	    		meshRendering;					// Instance of the 3D viewer for surface meshes 
	public	ControlBarSFPPLayout		controlBar;					// Interactive control panel
	
	public	static	MeshRepresentation		input;						// The mesh read from file

	public void setup() {
		size(1200, 800, P3D);
		
		meshRendering = new SurfaceMeshRendering(this, input);
		
		// Initializes the Control panel
		setLayout(null);
		controlBar = new ControlBarSFPPLayout(this, 280, height);
		controlBar.setBounds(new Rectangle(0,0,280,height));
		// The null layout makes the "West" constraint inert, so setBounds alone fixes the bar at x
		// 0, 280 pixels wide and full window height.
		add("West", controlBar);
		// The P3D renderer draws on its own canvas, added by size(): the control bar goes on top of it.
		setComponentZOrder(controlBar, 0);
		
		// Initializes the ArcBall 3D track ball controller
		new ArcBall(this);
		// Initializes the mesh indices
		MeshAlgorithms.resetMeshIndices(input.mesh);
			
		meshRendering.updateScaleFactor();
		
		try {
			  Thread.sleep(500);
			} catch (InterruptedException ex) {
			  // Keeps the interrupt status visible to callers.
			  Thread.currentThread().interrupt();
			}
	}

	public void draw() {
		
		background(255);

		directionalLight(101, 204, 255, -1, 0, 0);
		directionalLight(51, 102, 126, 0, -1, 0);
		directionalLight(51, 102, 126, 0, 0, -1);
		directionalLight(102, 50, 126, 1, 0, 0);
		directionalLight(51, 50, 102, 0, 1, 0);
		directionalLight(101, 204, 255, 0, 0, 1);
		
		// Centres the scene: for the 1200x800 window the shift is (600, 400, -400).
		translate(width/2.0f, height/2.0f, -1*height/2.0f);
		
		strokeWeight(1);
		stroke(150, 150, 150);

		meshRendering.draw(renderType);

	}

	public void computeRandomLayout(){
		meshRendering.showSphericalLayout();
		SphericalLayout.setRandomPointsOnSphere(input.graph);
	}
	
	public void mouseClicked(){
	    meshRendering.selectVertexOnScreen(mouseX, mouseY);
	}
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////////
//	 Methods to read and run the program.
	//////////////////////////////////////////////////////////////////////////////////////////////////

	public static void main(String[] args) {

		System.out.println("Initial SFPP Layout Computation (Ecole Polytechnique, 2018)");
		
		// Checks if there is only one parameter
		if ((args.length!=1) || args[0].length()==0) {
			System.out.println("Error: wrong arguments, one parameter required: mesh.off");
			// Exits with status 0 even on bad arguments.
			System.exit(0);
		}

		// Loads the mesh
		String filename = args[0];
		input = new MeshRepresentation(filename);
	
		// Read parameters 
		ConfigSphericalDrawing.readInputParameters("config.txt");
		// Parameters from config.txt in the working directory are applied before the sketch
		// starts.
		ConfigSphericalDrawing.setParameters();
		
		SFPPLayoutComputation.input = input;
		
		PApplet.main(new String[] { "sd.SFPPLayoutComputation" });

	}

}
