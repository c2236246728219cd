/*
 * Wires one shared SphericalLayoutComputation into a column of control sub-panels and two
 * reseeding buttons. The viewer and export panels get the computation's meshRendering; the
 * spherical, Euclidean and statistics panels get the computation itself, so all of them act on the
 * same graph and renderer. The bar is its own action listener: a button click moves the graph's
 * vertices and then asks the computation to repaint.
 */
package sd.viewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import sd.SphericalLayoutComputation;
import sd.layout.Layout3D;
import sd.layout.SphericalLayout;



/**
 * Panel with the viewer, spherical-layout, Euclidean-layout, statistics and export sub-panels plus
 * two buttons that re-seed vertex positions; it listens to its own buttons.
 */
public class SphericalLayoutControlBar extends Panel implements ActionListener, ItemListener {

	private static final long serialVersionUID = 1L;

	private static final int buttonHeight = 20;

	JButton buttonRandomPointsOnSphere, buttonRandomPointsInCube,  buttonRandomPointsOnPlane;

	public PanelSphericalLayout panelSphericalLayout;
	public Panel3DEuclideanLayout panel3DEuclideanLayout;
	PanelStatistics panelStatistics;

	PanelViewer panelViewer;
	PanelExport panelExport;

	/**
	 * Shared with the sub-panels and used by actionPerformed to reach the graph and trigger the
	 * redraw.
	 */
	SphericalLayoutComputation layoutComputation;


	public SphericalLayoutControlBar(SphericalLayoutComputation layoutComputation, int width, int height) {

		this.layoutComputation = layoutComputation;
		setPreferredSize(new Dimension(width, height));
		setBackground(Color.lightGray);
		setLayout(new GridLayout(6, 2));
		setVisible(true);

		panelViewer = new PanelViewer(layoutComputation.meshRendering, 50, width, 110);
		add(panelViewer);
		// These three viewer buttons start disabled here, so the viewer panel opens with them
		// unusable.
		panelViewer.buttonShow3DMesh.setEnabled(false);
		panelViewer.buttonShowSphericalLayout.setEnabled(false);
		panelViewer.buttonGet3DMeshFromGraph.setEnabled(false);

		panelSphericalLayout = new PanelSphericalLayout(this.layoutComputation, 165, width, 240);
		add(panelSphericalLayout);

		panel3DEuclideanLayout = new Panel3DEuclideanLayout(this.layoutComputation, 410, width, 230);
		add(panel3DEuclideanLayout);

		panelStatistics = new PanelStatistics(this.layoutComputation, 640, width, 100);
		add(panelStatistics);
		panelExport = new PanelExport(layoutComputation.meshRendering, 740, width, 200);
		add(panelExport);
		panelExport.buttonIPELayout3D.setEnabled(true);

		setBackground(Color.lightGray);
		// From here on no layout manager positions children, so the two buttons below depend on
		// their setBounds rectangles, stacked 20 pixels apart at y 5 and 25.
		setLayout(null);
		setVisible(true);

		buttonRandomPointsOnSphere = new JButton("random points on sphere");
		buttonRandomPointsOnSphere.setToolTipText("place vertices at random on the unit sphere");
		buttonRandomPointsOnSphere.addActionListener(this);
		buttonRandomPointsOnSphere.setBounds(0, 5, 240, buttonHeight);
		add(buttonRandomPointsOnSphere);

		buttonRandomPointsInCube = new JButton("random points in unit cube");
		buttonRandomPointsInCube.setToolTipText("place vertices at random in the unit cube");
		buttonRandomPointsInCube.addActionListener(this);
		buttonRandomPointsInCube.setBounds(0, 25, 240, buttonHeight);
		add(buttonRandomPointsInCube);

		repaint();

	}


	@Override
	public void actionPerformed(ActionEvent e) {

		// Sources are compared by identity, and the two checks are independent ifs rather than an
		// else chain.
		if(e.getSource()==buttonRandomPointsOnSphere) {

			SphericalLayout.setRandomPointsOnSphere(layoutComputation.meshRendering.input.graph);
		}

		if(e.getSource()==buttonRandomPointsInCube) {

			// Reseeds inside a 1 x 1 x 1 box and reaches the graph through the static
			// SphericalLayoutComputation.input, not through meshRendering.
			Layout3D.setRandomPoints3D(SphericalLayoutComputation.input.graph, 1.0, 1.0, 1.0);
		}

		// Runs after either reseed, and also on any other source, so the computation redraws with
		// whatever coordinates the graph now holds.
		repaint();
		layoutComputation.repaint();
	}


	@Override
	public void itemStateChanged(ItemEvent event) {

	}
}
