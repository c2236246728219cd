/*
 * Builds a gray control panel whose buttons drive a SurfaceMeshRendering. The buttons zoom, switch
 * between showing the 3D mesh, the spherical layout and the Euclidean 3D layout, and copy graph
 * node positions back into mesh vertices. Each press is handled in actionPerformed, which forwards
 * to the renderer and then repaints this panel and the renderer's view. The constructor ends the
 * process on a null renderer, so the handlers use meshRendering without null checks.
 */
package sd.viewer;

import Jcg.polyhedron.Vertex;

import java.awt.Color;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel for selecting and controlling the viewer (of the 3D geometric mesh and
 * of the spherical layout) (user interface)
 * 
 */
public class PanelViewer extends Panel implements ActionListener, ItemListener, ChangeListener {

	private static final long serialVersionUID = 1L;

	private static final int buttonHeight = 20;

	private static final int hShift = 2;

	public JButton buttonZoomIn;

	public JButton buttonZoomOut;

	public JButton buttonShow3DMesh;

	public JButton buttonShowSphericalLayout;

	public JButton buttonShowEuclidean3DLayout;

	public JButton buttonGet3DMeshFromGraph;

	SurfaceMeshRendering meshRendering;

	/**
	 * Constructor for the panel containing the actions for the viewer
	 */
	public PanelViewer(SurfaceMeshRendering meshRendering, int posY, int width, int height) {

		// A null renderer prints a warning and calls System.exit(0), so the process ends with
		// status zero instead of throwing.
		if (meshRendering == null) {
			System.err.println("Warning: mesh rendering not defined");
			System.exit(0);
		}
		this.meshRendering = meshRendering;

		setBounds(new Rectangle(0, posY, width, height));
		setBackground(Color.gray);
		setVisible(true);
		// The layout manager is cleared after setVisible; the children below are still positioned
		// only by their setBounds rectangles.
		setLayout(null);

		int verticalShift1 = 0;

		int verticalShift2 = 30;

		buttonZoomIn = new JButton("zoom in");
		buttonZoomIn.setToolTipText("perform a zoom in of the 3d scene");
		buttonZoomIn.addActionListener(this);
		buttonZoomIn.setBounds(0, verticalShift1, 110, buttonHeight);
		add(buttonZoomIn);

		buttonZoomOut = new JButton("zoom out");
		buttonZoomOut.setToolTipText("perform a zoom out of the 3d scene");
		buttonZoomOut.addActionListener(this);
		buttonZoomOut.setBounds(120, verticalShift1, 130, buttonHeight);
		add(buttonZoomOut);

		buttonShow3DMesh = new JButton("show 3D mesh");
		buttonShow3DMesh.setToolTipText("show the 3D mesh (faces are rendered)");
		buttonShow3DMesh.addActionListener(this);
		buttonShow3DMesh.setBounds(30, verticalShift2, 200, buttonHeight); // bounds
		add(buttonShow3DMesh);

		buttonShowSphericalLayout = new JButton("show spherical layout");
		buttonShowSphericalLayout.setToolTipText("show the spherical layout of the graph (using geodesics)");
		buttonShowSphericalLayout.addActionListener(this);
		buttonShowSphericalLayout.setBounds(30, verticalShift2 + buttonHeight, 200, buttonHeight); // bounds
		add(buttonShowSphericalLayout);

		buttonShowEuclidean3DLayout = new JButton("show euclidean layout");
		buttonShowEuclidean3DLayout
				.setToolTipText("show the euclidean 3D layout of the graph (using straight-line segments)");
		buttonShowEuclidean3DLayout.addActionListener(this);
		buttonShowEuclidean3DLayout.setBounds(30, verticalShift2 + 2 * buttonHeight, 200, buttonHeight); // bounds
		add(buttonShowEuclidean3DLayout);

		buttonGet3DMeshFromGraph = new JButton("get 3D from graph");
		buttonGet3DMeshFromGraph
				.setToolTipText("set the coordinates of vertices in the 3D from the coordinates of nodes in the graph");
		buttonGet3DMeshFromGraph.addActionListener(this);
		buttonGet3DMeshFromGraph.setBounds(30, verticalShift2 + 3 * buttonHeight, 200, buttonHeight); // bounds
		add(buttonGet3DMeshFromGraph);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() == buttonZoomIn) {
			// The two zoom factors are not inverses: one zoom in followed by one zoom out scales
			// by 1.2 × 0.8 = 0.96.
			meshRendering.zoom(1.2);
		}

		if (e.getSource() == buttonZoomOut) {
			meshRendering.zoom(0.8);
		}

		if (e.getSource() == buttonShow3DMesh) {
			meshRendering.show3DMesh();
		}

		if (e.getSource() == buttonShowSphericalLayout) {
			meshRendering.showSphericalLayout();

			// Each press also builds a new exporter and writes SurfaceMeshRendering.input.graph to
			// the file name output.ipe.
			ExportLayoutToIpe exportToIpe = new ExportLayoutToIpe(meshRendering);
			exportToIpe.export(SurfaceMeshRendering.input.graph, null, "output.ipe", "3D layout");
		}

		if (e.getSource() == buttonShowEuclidean3DLayout) {
			meshRendering.showEuclidean3DLayout();
		}

		if (e.getSource() == buttonGet3DMeshFromGraph) {
			// Mesh vertices are matched to graph nodes by index; a vertex whose index is at or
			// beyond the graph's vertex count keeps its current point.
			for (Vertex v : SurfaceMeshRendering.input.mesh.vertices) {
				if (v.index < SurfaceMeshRendering.input.graph.sizeVertices()) {
					v.setPoint(SurfaceMeshRendering.input.graph.vertices.get(v.index).getPoint());
				}
			}

			// Switches to the mesh view so the copied coordinates are what gets drawn.
			meshRendering.show3DMesh();
		}

		repaint();
		// The renderer's view is repainted after every button, so render-mode and zoom changes
		// appear at once.
		meshRendering.view.repaint();
	}

	/**
	 * Empty; no control in this panel registers it as an item listener.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
	}

	public void repaintButtons() {
	}

	@Override
	public void stateChanged(ChangeEvent e) {
	}

}
