package sd.viewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;

import sd.SFPPLayoutComputation;



/**
 * Panel with the viewer, prism-layout and export sub-panels plus a button that places the
 * vertices at random on the sphere; it listens to its own button.
 */
public class ControlBarSFPPLayout extends Panel implements ActionListener, ItemListener {

	private static final long serialVersionUID = 1L;

	private static final int buttonHeight = 20;

	JButton buttonRandomPointsOnSphere;

	public PanelInitialPrismLayout panelInitialPrismLayout;

	PanelViewer panelViewer;
	PanelExport panelExport;

	SFPPLayoutComputation layoutComputation;


	public ControlBarSFPPLayout(SFPPLayoutComputation layoutComputation, int width, int height) {

		this.layoutComputation = layoutComputation;
		setPreferredSize(new Dimension(width, height));
		setBackground(Color.lightGray);
		// No layout manager places the children: every component keeps the bounds set on it.
		setLayout(null);
		setVisible(true);

		buttonRandomPointsOnSphere = new JButton("random points on sphere");
		buttonRandomPointsOnSphere.setToolTipText("place vertices at random on the unit sphere");
		buttonRandomPointsOnSphere.addActionListener(this);
		buttonRandomPointsOnSphere.setBounds(0, 5, 240, buttonHeight);
		add(buttonRandomPointsOnSphere);

		panelViewer = new PanelViewer(layoutComputation.meshRendering, 35, width, 110);
		add(panelViewer);

		panelInitialPrismLayout = new PanelInitialPrismLayout(this.layoutComputation, 155, width, 280);
		add(panelInitialPrismLayout);

		panelExport = new PanelExport(layoutComputation.meshRendering, 445, width, 70);
		add(panelExport);

		repaint();

	}


	@Override
	public void actionPerformed(ActionEvent e) {

		if(e.getSource()==buttonRandomPointsOnSphere) {

			layoutComputation.computeRandomLayout();
		}

		repaint();
		layoutComputation.repaint();
	}


	@Override
	public void itemStateChanged(ItemEvent event) {

	}
}
