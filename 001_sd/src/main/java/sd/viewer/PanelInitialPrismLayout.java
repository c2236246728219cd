/*
 * Drives a step-by-step pipeline from a control panel: it builds three disjoint paths between a
 * chosen south face and north face of the shared input mesh, then three rivers, then six
 * rectangular canonical labelings, then a planar and a prism layout, and finally projects the
 * prism onto a sphere. Each step's results live in the public fields and are read by the next
 * step. Each compute method checks that the previous results exist and, if they do not, prints a
 * warning and returns. Button handlers enable the buttons of the next step in this order. Most
 * heavy steps pause the parent's drawing loop while the mesh is changed.
 */
package sd.viewer;

import Jcg.geometry.Point_3;
import Jcg.polyhedron.Face;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jdg.graph.AdjacencyListGraph;

import sd.SFPPLayoutComputation;
import sd.graphalgorithms.BalancedRectangularCanonicalLabeling;
import sd.graphalgorithms.DisjointPaths;
import sd.graphalgorithms.EdgePath;
import sd.graphalgorithms.RectangularCanonicalLabeling;
import sd.graphalgorithms.RiverComputation;
import sd.graphalgorithms.VertexPath;
import sd.layout.InitialLayoutPrismeShiftAlgorithm;
import sd.layout2D.RectangularFPPLayout;

/**
 * Acts as listener for its own buttons, text fields and slider, so every event arrives in
 * actionPerformed or stateChanged and is told apart by its source.
 */
public class PanelInitialPrismLayout extends Panel  implements ActionListener, ItemListener, ChangeListener {
     	
	private static final long serialVersionUID = 1L;

	// size of the user interface
     private static final int buttonHeight = 20;
    
/**
 * Set by computeShortestPaths and indexed 0..2. It is null before that step, after reset, and
 * after a failed validity check; computeRivers refuses to run while it is null.
 */
public  VertexPath[] disjointPaths = null;           // three disjoint paths  

/**
 * Built only by computeRectangular2DLayoutShift. computePrismLayout and computeSphericalLayout
 * return early while it is null, which is why moving the slider before the layout exists only
 * prints a warning.
 */
public InitialLayoutPrismeShiftAlgorithm initialLayoutShift;

/**
 * Besides the boundaries, its isOnPath and path0..path2 members are read later by the labelings
 * and by the prism layout constructor.
 */
public RiverComputation riverComputation = null;        // river computation data
public EdgePath bottom0 = null;             // bottommost border of region 0 (left region, containing the source vertex ROOT0)
public EdgePath bottom1 = null;             // bottommost border of region 1 (central region)
public EdgePath bottom2 = null;             // bottommost border of region 2 (right region)
public EdgePath top0 = null;                // topmost border of region 0 (left region)
public EdgePath top1 = null;                // topmost border of region 1 (central region)
public EdgePath top2 = null;                // topmost border of region 2 (right region)

/**
 * These six fields hold BalancedRectangularCanonicalLabeling instances. All six are assigned
 * together in computeCanonicalLabeling, so checking one bottom and one top is enough to know they
 * exist.
 */
public RectangularCanonicalLabeling labelingBottom0 = null;        // rectangular canonical ordering of the vertices on the bottom of region 0
public RectangularCanonicalLabeling labelingBottom1 = null;        // rectangular canonical ordering of the vertices on the bottom of region 1
public RectangularCanonicalLabeling labelingBottom2 = null;        // rectangular canonical ordering of the vertices on the bottom of region 2
public RectangularCanonicalLabeling labelingTop0 = null;           // rectangular canonical ordering of the vertices on the top of region 0
public RectangularCanonicalLabeling labelingTop1 = null;           // rectangular canonical ordering of the vertices on the top of region 1
public RectangularCanonicalLabeling labelingTop2 = null;           // rectangular canonical ordering of the vertices on the top of region 2

 	   	
 	// buttons for the rectangular layout:

    JButton    buttonComputeThreeDisjointPaths;
    /**
     * Every button except the first step and reset starts disabled. actionPerformed enables them
     * one stage at a time.
     */
    JButton    buttonComputeClosestRivers;
    JButton    buttonComputeShortestRivers;
    JButton    buttonComputeCanonicalOrdering;
    JButton    buttonProjectPrismOnSphere;
    JButton    buttonComputePrismLayout;
	JButton    buttonReset;
	
	// input data
  
	public JTextField fieldSouthFace;
	/**
	 * Field values are parsed only when a step runs. Pressing Enter reaches actionPerformed but
	 * matches no branch, and text that is not a number makes the parse throw NumberFormatException
	 * out of the handler.
	 */
	public JTextField fieldNorthFace;
	public JTextField fieldMinDistance;
	public JTextField fieldMaxIterations;
	public JTextField fieldFPPSteps;
	public JTextField fieldFPPAvoid;
	public JTextField fieldAdjustHeight;
	public JTextField fieldAdjustVertexDisplacement;
	/**
	 * Ranges over 1..100 and starts at 60. computePrismLayout divides the value by 100.0, so the
	 * prism height lies in 0.01..1.0, with 0.6 at start.
	 */
	JSlider SliderPrismHeight;
	
	// the parent layout computation
	SFPPLayoutComputation layoutComputation;
	        
    // Construction initializes buttons, fields and labels
    
	public PanelInitialPrismLayout(SFPPLayoutComputation layoutComputation, int posY, int width, int height){
		// The panel is placed at (0, posY) inside its parent with the given size. Every child
		// component below is positioned in panel coordinates.
		this.layoutComputation=layoutComputation;
		setBounds(new Rectangle(0,posY,width,height));
		setBackground(Color.gray);
		setVisible(true);
		// Null layout manager: the components are placed with explicit bounds below.
		setLayout(null);
		
		// Titles use the medium font and step buttons use the small font. Plain labels keep the
		// default AWT font.
		Font fontMedium = new Font("Helvetica",Font.BOLD,12);
		Font fontSmall = new Font("Helvetica",Font.BOLD,10);

		// first line
    	int verticalShift1=0;		
		Label labelTitle = new Label("Prism layout");
		labelTitle.setFont(fontMedium);
		labelTitle.setBounds(2,0,100,buttonHeight);
		add(labelTitle);
		// Reset sits on the title row at y = 0. The rows below are stacked by adding buttonHeight
		// (20) and optional gaps to a running y offset.
		buttonReset = new JButton("reset");
		buttonReset.setToolTipText("Reload the original input graph");
		buttonReset.setFont(fontMedium);
		buttonReset.setBounds(140,0,90,buttonHeight);
		buttonReset.addActionListener(this);
		add(buttonReset);
		
		// second line		
    	int verticalShift2=buttonHeight;
		Label labelSouthFace = new Label("south");
		// The default text is an index into mesh.facets, parsed by computeShortestPaths. Changing
		// the mesh usually requires changing both face indices.
		fieldSouthFace = new JTextField("136");
		fieldSouthFace.setToolTipText("index of the south face");
		labelSouthFace.setBounds(0,verticalShift2, 40,buttonHeight);
		fieldSouthFace.setBounds(50,verticalShift2, 70,buttonHeight);
		fieldSouthFace.addActionListener(this);
		add(labelSouthFace);
		add(fieldSouthFace);
		
		Label labelNorthFace = new Label("north");
		fieldNorthFace = new JTextField("830");
		fieldNorthFace.setToolTipText("index of the north face");
		labelNorthFace.setBounds(130,verticalShift2, 40,buttonHeight);
		fieldNorthFace.setBounds(170,verticalShift2, 80,buttonHeight);
		fieldNorthFace.addActionListener(this);
		add(labelNorthFace);
		add(fieldNorthFace);		
		
		// third line
		Label labelMinDistance = new Label("radius");		
		// Passed unchanged as the minDistance argument of
		// DisjointPaths.getThreeShortestDisjointPaths. This row is at y = 20 + 20 = 40.
		fieldMinDistance = new JTextField("2");
		fieldMinDistance.setToolTipText("parameter for computation of the 3 disjoint paths with a 'growing region approach'");
		labelMinDistance.setBounds(0,verticalShift2+buttonHeight, 40,buttonHeight);
		fieldMinDistance.setBounds(60,verticalShift2+buttonHeight, 40,buttonHeight);
		fieldMinDistance.addActionListener(this);
		add(labelMinDistance);
		add(fieldMinDistance);
		
		// The only step button enabled at construction, because every later step needs its output.
		buttonComputeThreeDisjointPaths = new JButton("3 disjoint paths");
		buttonComputeThreeDisjointPaths.setToolTipText("Compute three disjoint paths from south to north faces");
		buttonComputeThreeDisjointPaths.setFont(fontSmall);
		buttonComputeThreeDisjointPaths.setBounds(130,verticalShift2+buttonHeight,120,buttonHeight);
		buttonComputeThreeDisjointPaths.addActionListener(this);
		add(buttonComputeThreeDisjointPaths);

		// next line
    	int verticalShift3=verticalShift2+buttonHeight+25;
    	
		// This row is at y = 20 + 20 + 25 = 65; the extra 25 separates the path step from the
		// river step. Both river buttons stay disabled until disjoint paths are computed.
		buttonComputeClosestRivers = new JButton("closest rivers");
		buttonComputeClosestRivers.setEnabled(false);
		buttonComputeClosestRivers.setToolTipText("Compute three rivers (from south to north face)");
		buttonComputeClosestRivers.setFont(fontSmall);
		buttonComputeClosestRivers.setBounds(5,verticalShift3,120,buttonHeight);
		buttonComputeClosestRivers.addActionListener(this);
		add(buttonComputeClosestRivers);
		
		buttonComputeShortestRivers = new JButton("shortest rivers");
		buttonComputeShortestRivers.setEnabled(false);
		buttonComputeShortestRivers.setToolTipText("Compute three rivers (from south to north face) using shortest paths in dual graph");
		buttonComputeShortestRivers.setFont(fontSmall);
		buttonComputeShortestRivers.setBounds(130,verticalShift3,120,buttonHeight);		
		buttonComputeShortestRivers.addActionListener(this);
		add(buttonComputeShortestRivers);

		// next line
    	int verticalShift4=verticalShift3+buttonHeight+5;
    	
		// Row y = 65 + 20 + 5 = 90. Enabled only once a river computation has filled the six
		// boundaries.
		buttonComputeCanonicalOrdering = new JButton("canonical ordering");
		buttonComputeCanonicalOrdering.setEnabled(false);
		buttonComputeCanonicalOrdering.setToolTipText("Compute canonical orderings of all vertices in the 6 regions");
		buttonComputeCanonicalOrdering.setFont(fontSmall);
		buttonComputeCanonicalOrdering.setBounds(0,verticalShift4,140,buttonHeight);
		buttonComputeCanonicalOrdering.addActionListener(this);
		add(buttonComputeCanonicalOrdering);

		// Parsed into FPPsteps and handed to all six labelings as the same value.
		fieldFPPSteps = new JTextField("12");
		fieldFPPSteps.setToolTipText("parameter for computing a 'balanced canonical labeling'");
		fieldFPPSteps.setBounds(145,verticalShift4, 30,buttonHeight);
		fieldFPPSteps.addActionListener(this);
		add(fieldFPPSteps);

		// Parsed into FPPavoid and, like FPPsteps, shared by all six labelings.
		fieldFPPAvoid = new JTextField("3");
		fieldFPPAvoid.setToolTipText("number of vertices close to the poles to skip during the vertex conquest");
		fieldFPPAvoid.setBounds(180,verticalShift4, 30,buttonHeight);
		fieldFPPAvoid.addActionListener(this);
		add(fieldFPPAvoid);
		
		// next line
    	int verticalShift5=verticalShift4+buttonHeight+10;
		
		// Row y = 90 + 20 + 10 = 120. Enabled by the prism layout button, so projection always
		// follows at least one prism layout attempt.
		buttonProjectPrismOnSphere = new JButton("project on sphere");
		buttonProjectPrismOnSphere.setEnabled(false);
		buttonProjectPrismOnSphere.setToolTipText("project the prism layout on the sphere");
		buttonProjectPrismOnSphere.setFont(fontSmall);
		buttonProjectPrismOnSphere.setBounds(140,verticalShift5,140,buttonHeight);
		buttonProjectPrismOnSphere.addActionListener(this);
		add(buttonProjectPrismOnSphere);
		
		// next line
    	int verticalShift6=verticalShift5+buttonHeight;
		
		Label labelMaxIterations = new Label("iterations");		
		// Read on every prism layout computation, including slider changes. The default of 0 is
		// passed as is to computeLayout.
		fieldMaxIterations = new JTextField("0");
		fieldMaxIterations.setToolTipText("number of iterations to perform during the beautification process");
		labelMaxIterations.setBounds(0,verticalShift6, 70,buttonHeight);
		fieldMaxIterations.setBounds(75,verticalShift6, 50,buttonHeight);
		fieldMaxIterations.addActionListener(this);
		add(labelMaxIterations);
		add(fieldMaxIterations);

		// Enables the sphere projection after it runs. It stays enabled afterwards, so the layout
		// can be recomputed with new parameters.
		buttonComputePrismLayout = new JButton("prism layout");
		buttonComputePrismLayout.setEnabled(false);
		buttonComputePrismLayout.setToolTipText("compute the prism layout of the graph");
		buttonComputePrismLayout.setFont(fontSmall);
		buttonComputePrismLayout.setBounds(150,verticalShift6,120,buttonHeight);
		buttonComputePrismLayout.addActionListener(this);
		add(buttonComputePrismLayout);

		// next line
    	int verticalShift7=verticalShift6+buttonHeight;
    	
		Label labelAdjustHeight = new Label("height");		
		// Parsed with Double.parseDouble and copied into adjustHeight on every prism layout
		// computation. Editing it has no effect until that step or the slider runs again.
		fieldAdjustHeight = new JTextField("0");
		fieldAdjustHeight.setToolTipText("modify the height of the rectangular layout (a double value, in [0..1])");
		labelAdjustHeight.setBounds(0,verticalShift7, 70,buttonHeight);
		fieldAdjustHeight.setBounds(75,verticalShift7, 50,buttonHeight);
		fieldAdjustHeight.addActionListener(this);
		add(labelAdjustHeight);
		add(fieldAdjustHeight);		

		// next line
    	int verticalShift8=verticalShift7+buttonHeight;
    	
		Label labelAdjustDeltaX = new Label("delta X");		
		// Parsed as an int only in computeRectangular2DLayoutShift and stored in the static
		// RectangularFPPLayout.adjustDeltaX. The value is therefore shared by every user of that
		// class, not just this panel.
		fieldAdjustVertexDisplacement = new JTextField("0");
		fieldAdjustVertexDisplacement.setToolTipText("adjust delta X (an integer value)");
		labelAdjustDeltaX.setBounds(0,verticalShift8, 70,buttonHeight);
		fieldAdjustVertexDisplacement.setBounds(75,verticalShift8, 50,buttonHeight);
		fieldAdjustVertexDisplacement.addActionListener(this);
		add(fieldAdjustVertexDisplacement);		
		add(labelAdjustDeltaX);
		
		// next line
    	int verticalShift9=verticalShift8+buttonHeight+30;		
		Label labelPrismHeight = new Label("prism height");		
		// Row y = 180 + 20 + 30 = 230. With the null layout, the setBounds size of 160 by 40
		// decides the slider's area; its preferred size does not.
		SliderPrismHeight = new JSlider(JSlider.HORIZONTAL, 1, 100, 60);
		SliderPrismHeight.setMajorTickSpacing(20);
		SliderPrismHeight.setMinorTickSpacing(2);
		SliderPrismHeight.setPreferredSize(new Dimension(200,40));
		SliderPrismHeight.setPaintTicks(true);
		SliderPrismHeight.setPaintLabels(true);
		// Slider changes go to stateChanged, which recomputes only the prism layout and not the
		// planar layout or labelings.
		SliderPrismHeight.addChangeListener(this);
		labelPrismHeight.setBounds(0,verticalShift9, 90,buttonHeight);
		SliderPrismHeight.setBounds(100,verticalShift9,160,buttonHeight*2);		
		add(SliderPrismHeight);
		add(labelPrismHeight);
    
		// Requests a repaint so the components added above appear.
		repaint();
	}

    // action to perform when an event occurs:
    
	public void actionPerformed(ActionEvent e)	{
		// restart from the input graph
		if(e.getSource()==buttonReset) 		{
			// Reset clears every stored result. Only the first step is then re-enabled, forcing
			// the pipeline to be rerun from the disjoint paths.
			reset();			
			buttonComputeThreeDisjointPaths.setEnabled(true);
			// clear all previously computed information:
			buttonComputeClosestRivers.setEnabled(false);
			buttonComputeShortestRivers.setEnabled(false);
			buttonComputeCanonicalOrdering.setEnabled(false);
			buttonProjectPrismOnSphere.setEnabled(false);
			buttonComputePrismLayout.setEnabled(false);
			repaint();
			
			// The parent is repainted as well, because the reloaded mesh and cleared colors are
			// drawn there, not in this panel.
			layoutComputation.repaint();		
		}
		// compute three shortest disjoint paths between two regions given by their index
		if(e.getSource()==buttonComputeThreeDisjointPaths) 	   {
			// The parent's drawing loop is stopped while paths are computed on the mesh.
			// computeShortestPaths restarts it on both its exit paths, and the loop call here
			// repeats that.
			layoutComputation.noLoop();
			computeShortestPaths();
			layoutComputation.loop();
			// Both river buttons are enabled even when the path check failed and disjointPaths is
			// null. In that case computeRivers prints a warning and returns.
			buttonComputeClosestRivers.setEnabled(true);
			buttonComputeShortestRivers.setEnabled(true);
			// The 100 ms pause is the only sleep here that restores the thread's interrupt flag;
			// the sleeps in computeShortestPaths ignore interruption.
			try { Thread.sleep(100); } catch(InterruptedException e1) { Thread.currentThread().interrupt(); }
			repaint();
			layoutComputation.repaint();	
		}
		// compute rivers
		if(e.getSource()==buttonComputeClosestRivers) {
			// computeRivers immediately calls loop itself, so this pause lasts only until the
			// river computation starts.
			layoutComputation.noLoop();
			// compute the three rivers and the 6 regions, with the 'closest river' criterion
			computeRivers(false);
			layoutComputation.loop();
			buttonComputeCanonicalOrdering.setEnabled(true);
			// Both river variants are disabled after one runs, so switching criterion requires a
			// reset and a new disjoint path computation.
			buttonComputeClosestRivers.setEnabled(false);
			buttonComputeShortestRivers.setEnabled(false);
			repaint();
			layoutComputation.repaint();		
		}
		// compute rivers using shortest paths in dual graph
		if(e.getSource()==buttonComputeShortestRivers) {
			layoutComputation.noLoop();
			// compute the three rivers and the 6 regions, with the 'shortest dual path' criterion
			computeRivers(true);
			layoutComputation.loop();
			buttonComputeCanonicalOrdering.setEnabled(true);
			buttonComputeClosestRivers.setEnabled(false);
			buttonComputeShortestRivers.setEnabled(false);
			repaint();
			layoutComputation.repaint();		
		}
		// compute canonical ordering in each region 
		if(e.getSource()==buttonComputeCanonicalOrdering) {
			layoutComputation.noLoop();
			// compute the canonical labelings of the 6 regions
			computeCanonicalLabeling();
			layoutComputation.loop();
			// Disabling the ordering button after it runs means new FPP steps or avoid values only
			// apply after a reset.
			buttonComputePrismLayout.setEnabled(true);
			buttonComputeCanonicalOrdering.setEnabled(false);
			repaint();
			layoutComputation.repaint();		
		}
		// compute the prism layout
		if(e.getSource()==buttonComputePrismLayout) {
			layoutComputation.noLoop();
			// compute initial stretch factors and initial planar positions
			computeRectangular2DLayoutShift();
			layoutComputation.loop();
			computePrismLayout();
			// The projection button is enabled whether or not the planar layout step returned
			// early on its guard.
			buttonProjectPrismOnSphere.setEnabled(true);
			repaint();
			layoutComputation.repaint();		
		}
		
		// compute the spherical layout
		if(e.getSource()==buttonProjectPrismOnSphere) {
			// Unlike the other steps, projection runs without pausing the drawing loop.
			computeSphericalLayout();
			repaint();
			layoutComputation.repaint();		
		}

	}

	
	// window event (not used)
	public void itemStateChanged(ItemEvent arg0) {}

	// update the form (not used)
	public void repaintButtons() {}
	
	// check slider events
	public void stateChanged(ChangeEvent e) {
        // Only this panel's slider is registered, so the cast holds.
        JSlider source = (JSlider)e.getSource();
        // Recomputes only when the user releases the knob. Intermediate drag positions are
        // skipped, so the possibly costly layout runs once per change.
        if (!source.getValueIsAdjusting()) {
        	computePrismLayout();
        }		
	}
	
	// ------------------------------------------------
	// Internal procedures
	// ------------------------------------------------

	// restore the orginal input graph and erase previous computations
	public void reset(){
		// Reset reloads the input graph, drops the disjoint paths, the rivers, the labelings and the
		// layout, restores mesh colors and clears the rendering selection.
		SFPPLayoutComputation.input.reloadInputGraph();
		// The static input holds the graph and mesh. Each result field is nulled so every step's
		// guard fails until that step is rerun.
		disjointPaths= null;
		riverComputation= null;
		bottom0= null; bottom1= null; bottom2= null;
		top0= null; top1= null; top2= null;
		labelingBottom0= null; labelingBottom1= null; labelingBottom2= null;
		labelingTop0= null; labelingTop1= null; labelingTop2= null;
		initialLayoutShift= null;
		// Colors set by earlier steps, such as the path edges, are restored on the reloaded mesh.
		SurfaceMeshRendering.resetMeshColors(SFPPLayoutComputation.input.mesh);
		// Clears the rendering's selection so it no longer points at nodes or vertices of the
		// previous mesh.
		layoutComputation.meshRendering.selectedNode=null;
		layoutComputation.meshRendering.selectedVertex=null;
	}

	// compute the three shortest disjoint paths
	public void computeShortestPaths()	{
		
		// Sets the rendering's pause flag before the mesh is used; computeRivers clears it again.
		layoutComputation.meshRendering.pause=true;
		layoutComputation.noLoop();
		// Waits 100 ms before reading the mesh. An interruption here is ignored.
		try { Thread.sleep(100); } catch(InterruptedException e) {}
		
		Polyhedron_3<Point_3> mesh = SFPPLayoutComputation.input.mesh;
		// All three parses happen before any mesh access, so bad text throws before anything is
		// changed.
		int indexSouth=Integer.parseInt(fieldSouthFace.getText());
		int indexNorth=Integer.parseInt(fieldNorthFace.getText());
		int minDistance=Integer.parseInt(fieldMinDistance.getText());
		
		// 3 disjoint paths can be computed between opposite faces
		Face<Point_3> southFace=SFPPLayoutComputation.input.mesh.facets.get(indexSouth);
		Face<Point_3> northFace=SFPPLayoutComputation.input.mesh.facets.get(indexNorth);
		// The result holds three vertex paths between the two faces; it may be null or contain
		// null entries.
		disjointPaths = DisjointPaths.getThreeShortestDisjointPaths(SFPPLayoutComputation.input.mesh,southFace,northFace,minDistance);
		// check that the three paths are disjoint
		boolean validDisjointPaths=false;
		validDisjointPaths=DisjointPaths.checkDisjointPaths(SFPPLayoutComputation.input.mesh,disjointPaths,true);		
		if(!validDisjointPaths) {
			System.err.println("--- Error: disjoint paths are not valid ---");
			// restore the mesh:
			disjointPaths=null;
			// The restore erases the last vertex in the list as a center vertex, then does the
			// same to the new last vertex, removing two vertices in all.
			Vertex<Point_3> lastVertex=mesh.vertices.get(mesh.vertices.size()-1);
			mesh.eraseCenterVertex(lastVertex.getHalfedge());	
			lastVertex=mesh.vertices.get(mesh.vertices.size()-1);
			mesh.eraseCenterVertex(lastVertex.getHalfedge());
			// The loop is resumed on the failure path too, so the early return does not leave
			// drawing stopped.
			layoutComputation.loop();
			return;
		}		
		System.out.println("--- Step 1: ok" );
		// Only the first entry is tested, yet all three are dereferenced. The code relies on a
		// valid result having all three paths set.
		if(disjointPaths!=null && disjointPaths[0]!=null) {
			try { Thread.sleep(100); } catch(InterruptedException e) {}
			// The three paths are drawn with the same color code 8, so they are not told apart on
			// screen.
			layoutComputation.meshRendering.colorEdges(disjointPaths[0].getEdgesOnPath(mesh),8);
			layoutComputation.meshRendering.colorEdges(disjointPaths[1].getEdgesOnPath(mesh),8);
			layoutComputation.meshRendering.colorEdges(disjointPaths[2].getEdgesOnPath(mesh),8);	
			layoutComputation.loop();
			return;
		}
		System.err.println("Error: disjoint paths are not defined");		 		 
	}
	
	// compute three rivers
	public void computeRivers(boolean useShortestDualPath) {

		// Restarts the loop that actionPerformed has just stopped and clears the pause flag, so
		// rendering continues during the river computation.
		layoutComputation.loop();
		layoutComputation.meshRendering.pause=false;
			
		// the three disjoint paths must be computed first
		if(disjointPaths==null) {
			System.err.println("Warning: rivers cannot be computed (disjoint paths not yet defined)");		 		 
			return;
		}
		
		Polyhedron_3<Point_3> mesh = SFPPLayoutComputation.input.mesh;
				
		// set up the river computation from the three disjoint paths
		RiverComputation.totalDuration=0;
		riverComputation = new RiverComputation(mesh, disjointPaths);
				
		// compute the three rivers
		Face[] previous0; 
		Face[] previous1;
		Face[] previous2;

		
		// The dual variant builds river i from face s_i to face d_i.
		if(useShortestDualPath) 	{
			previous0=riverComputation.computeShortestPathOnDual(mesh,riverComputation.s0,riverComputation.d0);
			previous1=riverComputation.computeShortestPathOnDual(mesh,riverComputation.s1,riverComputation.d1);			
			previous2=riverComputation.computeShortestPathOnDual(mesh,riverComputation.s2,riverComputation.d2);			
		}
		else	{		
			// The closest variant pairs the paths cyclically: river 0 uses paths 0 and 1, river 1
			// uses 1 and 2, river 2 uses 2 and 0.
			previous0=riverComputation.computeRiverClosestToTopPath(mesh,riverComputation.path0,riverComputation.path1);
			previous1=riverComputation.computeRiverClosestToTopPath(mesh,riverComputation.path1,riverComputation.path2);
			previous2=riverComputation.computeRiverClosestToTopPath(mesh,riverComputation.path2,riverComputation.path0);
		}

		// check rivers:
		riverComputation.checkRiver(mesh,previous0,riverComputation.d1);
		riverComputation.checkRiver(mesh,previous1,riverComputation.d2);
		riverComputation.checkRiver(mesh,previous2,riverComputation.d0);		
		
		// find the 'bottom' and 'top' borders of the 6 regions:
		bottom0 = riverComputation.getBottomBoundary(mesh,riverComputation.path0);
		bottom1 = riverComputation.getBottomBoundary(mesh,riverComputation.path1); 
		bottom2 = riverComputation.getBottomBoundary(mesh,riverComputation.path2);
		// isSimplePath results are discarded, so a non-simple border does not stop the pipeline.
		bottom0.isSimplePath(mesh);
		bottom1.isSimplePath(mesh);
		bottom2.isSimplePath(mesh);
			
		top0 = riverComputation.getTopBoundary(mesh,riverComputation.path1);
		top1 = riverComputation.getTopBoundary(mesh,riverComputation.path2);
		top2 = riverComputation.getTopBoundary(mesh,riverComputation.path0);
		top0.isSimplePath(mesh);
		top1.isSimplePath(mesh);
		top2.isSimplePath(mesh);
		
		System.out.println("Three rivers computed: " +RiverComputation.totalDuration+" seconds");
	}	
	
	// compute the rectangular canonical labelings
	public void computeCanonicalLabeling(){
		// Both the river data and all six borders are required. A reset clears them all, and
		// computeRivers sets them together.
		if(riverComputation==null) {
			System.err.println("Warning: rivers are not defined");
			return;
		}
		if(bottom0==null || bottom1 == null || bottom2 == null ||
				top0==null || top1 == null || top2 == null) {
			System.err.println("Warning: bottom and top 'cut-borders' not defined");
			return;			
		}
		AdjacencyListGraph graph=SFPPLayoutComputation.input.graph;
		Polyhedron_3<Point_3> mesh=SFPPLayoutComputation.input.mesh;

		// parameters for the 'adjustable' regulated vertex positions
		int FPPsteps = Integer.parseInt(fieldFPPSteps.getText());
		int FPPavoid = Integer.parseInt(fieldFPPAvoid.getText());
		
		// horizontal stretch factors, one entry per halfedge of the mesh
		
		int nV=mesh.sizeOfVertices();
		// Stretch arrays have one slot per halfedge. Region i's bottom and top labelings share
		// xStretch i, while all six labelings share the left and right arrays of one slot per
		// vertex.
		int nE=mesh.sizeOfHalfedges();
		int[] xStretch0 = new int[nE];		
		int[] xStretch1 = new int[nE];	
		int[] xStretch2 = new int[nE];	
			
		Halfedge[] left= new Halfedge[nV];
		Halfedge[] right= new Halfedge[nV];
		
		// The static timer is zeroed so the printed total covers just these six traversals.
		BalancedRectangularCanonicalLabeling.totalDuration=0;
			
		// Constructing all six labelings first and traversing afterwards means every traversal
		// sees the same stretch arrays and left/right tables.
		labelingBottom0 = new BalancedRectangularCanonicalLabeling(mesh,bottom0,riverComputation.isOnPath,xStretch0,left, right,FPPsteps,FPPavoid);
		labelingBottom1 = new BalancedRectangularCanonicalLabeling(mesh,bottom1,riverComputation.isOnPath,xStretch1,left, right,FPPsteps,FPPavoid);
		labelingBottom2 = new BalancedRectangularCanonicalLabeling(mesh,bottom2,riverComputation.isOnPath,xStretch2,left, right,FPPsteps,FPPavoid);

		labelingTop0 = new BalancedRectangularCanonicalLabeling(mesh,top0,riverComputation.isOnPath,xStretch0,left, right,FPPsteps,FPPavoid);
		labelingTop1 = new BalancedRectangularCanonicalLabeling(mesh,top1,riverComputation.isOnPath,xStretch1,left, right,FPPsteps,FPPavoid);
		labelingTop2 = new BalancedRectangularCanonicalLabeling(mesh,top2,riverComputation.isOnPath,xStretch2,left, right,FPPsteps,FPPavoid);
			
		System.gc();
		// vertex conquest procedures
		labelingBottom0.performTraversal();
		labelingBottom1.performTraversal();
		labelingBottom2.performTraversal();
		System.gc();
		labelingTop0.performTraversal();
		labelingTop1.performTraversal();
		labelingTop2.performTraversal();
		System.out.println("Canonical labeling computed: " +BalancedRectangularCanonicalLabeling.totalDuration+" seconds");
	}
	
	// compute the rectangular 2D layout
	public void computeRectangular2DLayoutShift() {
	
        // Checking one bottom and one top labeling is enough, since computeCanonicalLabeling
        // assigns all six at once.
        if(labelingBottom0==null|| labelingTop0==null)	{
			System.err.println("Warning: the canonical ordering is not defined");
			return;			
		}

        AdjacencyListGraph graph=SFPPLayoutComputation.input.graph;
      	Polyhedron_3<Point_3> mesh=SFPPLayoutComputation.input.mesh;
      	
      	RectangularFPPLayout.totalDuration=0;
      	// The paths and the two labeling arrays are given in region order 0, 1, 2, so index i in
      	// each array refers to the same region.
      	initialLayoutShift = new InitialLayoutPrismeShiftAlgorithm(graph, mesh, riverComputation.isOnPath,
      			riverComputation.path0, riverComputation.path1, riverComputation.path2, 
      			new RectangularCanonicalLabeling[]{labelingBottom0,labelingBottom1,labelingBottom2},
      			new RectangularCanonicalLabeling[]{labelingTop0,labelingTop1,labelingTop2}    			
      			);
      	// Set after construction and before computeDeltaStretch and computeLayout2D, which is
      	// where it takes effect.
      	RectangularFPPLayout.adjustDeltaX=Integer.parseInt(fieldAdjustVertexDisplacement.getText());
      	// adjust the parameter for angle computation in ideal regular spherical embeddings
      	initialLayoutShift.useEqualAngles=MeshRepresentation.useEqualAngles;      	
		// Stretch factors are computed before the planar coordinates, which use them.
		initialLayoutShift.computeDeltaStretch();
		initialLayoutShift.computeLayout2D();
        System.out.println("2D rectangular layout computed: "+RectangularFPPLayout.totalDuration+" seconds");
        // Rescales the rendering to fit the new coordinates.
        layoutComputation.meshRendering.updateScaleFactor();
	}

	// compute the prism layout
	public void computePrismLayout() {		
        // A planar layout must exist first. This guard also absorbs slider events that arrive
        // before it does.
        if(initialLayoutShift==null){
			System.err.println("Warning: the planar 2D layout of the prism is not defined");
			return;	
		}
        // compute the height of the Prism
        
        initialLayoutShift.prismHeight = SliderPrismHeight.getValue()/100.0;
        // adjust the parameter for angle computation in ideal regular spherical embeddings
        initialLayoutShift.useEqualAngles=MeshRepresentation.useEqualAngles;
        // An integer is needed; the default is 0.
        int iterations =Integer.parseInt(fieldMaxIterations.getText());
        
        
        initialLayoutShift.adjustHeight = Double.parseDouble(fieldAdjustHeight.getText()); 
		// The height, the equal-angles flag and adjustHeight are all set just before this call, so
		// each run uses the current slider and field values.
		initialLayoutShift.computeLayout(iterations);
		// Switches the view to the 3D mesh before rescaling to the prism's coordinates.
		layoutComputation.meshRendering.show3DMesh();		
		layoutComputation.meshRendering.updateScaleFactor();
	}

	// compute the spherical layout
	public void computeSphericalLayout() {
        // Projection relies on the same layout object, so it too requires the planar layout step
        // to have run.
        if(initialLayoutShift==null){
			System.err.println("Warning: the planar 2D layout of the prism is not defined");
			return;	
		}		
        // Maps the current prism positions, so a later slider change followed by a new projection
        // gives a different spherical result.
        initialLayoutShift.mapPrismToSphere();		
		// Shows the spherical view, then rescales to fit the projected coordinates.
		layoutComputation.meshRendering.showSphericalLayout();			
		layoutComputation.meshRendering.updateScaleFactor();
	}

}
