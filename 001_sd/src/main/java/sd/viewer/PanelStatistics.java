/*
 * Builds a gray panel of four buttons, with result labels, that ask the currently selected layout
 * for quality measures and show them truncated. actionPerformed dispatches on the pressed button.
 * Energy, area ratio and edge length are read from layoutComputation.selectedSphericalLayout when
 * it is non-null; otherwise they fall back to the first Euclidean layout, cast to FR91Layout. The
 * geodesic button prints a check and then counts triangle collisions on the static input mesh and
 * graph. Every action ends by repainting this panel and the main view.
 */
package sd.viewer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import sd.SphericalLayoutComputation;
import sd.layout.FR91Layout;
import sd.layout.SphericalLayout;

/**
 * Panel for the computation of statistics on the layout
 */
public class PanelStatistics extends Panel implements ActionListener, ItemListener, ChangeListener, ListSelectionListener {

	private static final long serialVersionUID = 1L;

	private static final int buttonHeight = 20;

	private static final int hShift = 2;

	JButton buttonEnergy;

	JButton buttonArea;

	JButton buttonEdgeAesthetic;

	JButton buttonIsGeodesic;

	JLabel labelGeodesic;

	JLabel labelArea;

	JLabel labelEdgeLength;

	JLabel labelEnergy;

	SphericalLayoutComputation layoutComputation; // reference to the SphericalLayoutComputation

	/**
	 * Constructor
	 * 
	 * @param posY
	 * @param width
	 * @param height
	 */
	public PanelStatistics(SphericalLayoutComputation layoutComputation, int posY, int width, int height) {

		this.layoutComputation = layoutComputation;

		setBounds(new Rectangle(0, posY, width, height));
		setBackground(Color.gray);
		setLayout(null);
		setVisible(true);

		// y of the first button row, leaving room for the bold title at y 0.
		int verticalShift1 = 20;

		int verticalShift2 = 60;

		Label labelSpringEmbedders = new Label("Statistics for spherical layouts");
		labelSpringEmbedders.setFont(new Font("Helvetica", Font.BOLD, 12));
		labelSpringEmbedders.setBounds(20, 0, 250, buttonHeight);
		add(labelSpringEmbedders);

		buttonEnergy = new JButton("energy");
		buttonEnergy.setToolTipText("compute the energy of the layout");
		buttonEnergy.addActionListener(this);
		buttonEnergy.setBounds(0, verticalShift1, 130, buttonHeight); // bounds
		add(buttonEnergy);
		// Each result label sits to the right of its button at x 140 and shows "=" until the first
		// computation fills it.
		labelEnergy = new JLabel("=");
		labelEnergy.setBounds(140, verticalShift1, 100, buttonHeight); // bounds
		add(labelEnergy);

		buttonArea = new JButton("area ratio");
		buttonArea.setToolTipText("compute the ratio between the area of the smallest and largest triangle");
		buttonArea.addActionListener(this);
		buttonArea.setBounds(0, verticalShift1 + buttonHeight, 130, buttonHeight); // bounds
		add(buttonArea);
		labelArea = new JLabel("=");
		labelArea.setBounds(140, verticalShift1 + buttonHeight, 100, buttonHeight); // bounds
		add(labelArea);

		buttonEdgeAesthetic = new JButton("edge length");
		buttonEdgeAesthetic.setToolTipText("compute the average edge length");
		buttonEdgeAesthetic.addActionListener(this);
		buttonEdgeAesthetic.setBounds(0, verticalShift1 + 2 * buttonHeight, 130, buttonHeight); // bounds
		add(buttonEdgeAesthetic);
		labelEdgeLength = new JLabel("=");
		labelEdgeLength.setBounds(140, verticalShift1 + 2 * buttonHeight, 100, buttonHeight); // bounds
		add(labelEdgeLength);

		buttonIsGeodesic = new JButton("geodesic");
		buttonIsGeodesic.setToolTipText("check whether the layout is geodesic (crossing-free)");
		buttonIsGeodesic.addActionListener(this);
		buttonIsGeodesic.setBounds(0, verticalShift1 + 3 * buttonHeight, 130, buttonHeight); // bounds
		add(buttonIsGeodesic);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// compute the energy of the current layout
		if (e.getSource() == buttonEnergy) {

			// Starting value that remains when no spherical layout is selected and the Euclidean
			// selection is not euclideanLayouts[0]; the label then shows "=-1.0".
			double energy = -1;

			// A spherical selection takes priority; the Euclidean branch is tried only when
			// selectedSphericalLayout is null.
			if (layoutComputation.selectedSphericalLayout != null) {
				energy = layoutComputation.selectedSphericalLayout.computeTotalEnergy();
			} else {
				if (layoutComputation.selectedEuclideanLayout == layoutComputation.euclideanLayouts[0]) {
					FR91Layout layout = (FR91Layout) layoutComputation.selectedEuclideanLayout;
					energy = layout.computeTotalEnergy();
				}
			}

			// Truncated, not rounded, to six decimals, for example 12.3456789 becomes 12.345678.
			energy = round(energy, 6);

			labelEnergy.setText("=" + energy);

			System.out.println("energy=" + energy);
		}

		// spherical statistics
		if (e.getSource() == buttonArea || e.getSource() == buttonEdgeAesthetic) {
			// compute the statistics of the spherical layout

			if (layoutComputation.selectedSphericalLayout != null) {

				// Both buttons share this branch, so all five measures are computed on every
				// click, whichever of the two was pressed.
				double energy = layoutComputation.selectedSphericalLayout.computeTotalEnergy();
				double ratio = layoutComputation.selectedSphericalLayout.ratioArea();
				double area = layoutComputation.selectedSphericalLayout.computeAreaAesthetic();
				double edgeLength = layoutComputation.selectedSphericalLayout.computeEdgeLengthAesthetic();
				double angle = layoutComputation.selectedSphericalLayout.computeAngleAesthetic();
				int precision = 4;

				energy = round(energy, precision);
				ratio = round(ratio, precision);
				area = round(area, precision);
				edgeLength = round(edgeLength, precision);
				angle = round(angle, precision);

				// labelArea receives the triangle-area ratio, while the console line prints the
				// area aesthetic and the angle, which have no label.
				labelEnergy.setText("=" + energy);
				labelArea.setText("=" + ratio);
				labelEdgeLength.setText("=" + edgeLength);

				System.out.println("energy\tarea\tedge\tangle");
				System.out.println(energy + "\t" + area + "\t" + edgeLength + "\t" + angle);

			} else {
				// euclidean layout
				if (layoutComputation.selectedEuclideanLayout == layoutComputation.euclideanLayouts[0]) {
					// Only entry 0 of euclideanLayouts is handled, cast to FR91Layout; any other
					// Euclidean selection leaves all labels unchanged.
					FR91Layout layout = (FR91Layout) layoutComputation.selectedEuclideanLayout;
					double energy = layout.computeTotalEnergy();
					double edgeLength = layout.computeEdgeLengthAesthetic();

					int precision = 4;

					energy = round(energy, precision);
					edgeLength = round(edgeLength, precision);

					labelEnergy.setText("=" + energy);
					// The Euclidean branch computes no area measure, so the area label is cleared.
					labelArea.setText("");
					labelEdgeLength.setText("=" + edgeLength);

					System.out.println("energy\tedge");
					System.out.println(energy + "\t" + edgeLength);
				}
			}
		}

		// check geodesic
		if (e.getSource() == buttonIsGeodesic) {

			if (layoutComputation.selectedSphericalLayout != null) {
				// The tolerance 0.0001 is passed to the geodesic test; the result goes only to
				// standard output, not to a label.
				boolean isGeodesic = layoutComputation.selectedSphericalLayout.isGeodedic(0.0001);
				System.out.println("is geodesic: " + isGeodesic);
			}

			// Runs even when no spherical layout is selected, and works on the static input mesh
			// and graph rather than on the selected layout.
			SphericalLayout.countTriangleCollisions(SphericalLayoutComputation.input.mesh,
					SphericalLayoutComputation.input.graph);

		}

		repaint();
		layoutComputation.repaint();
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
	}

	@Override
	public void valueChanged(ListSelectionEvent evt) {

	}

	public void repaintButtons() {
	}

	@Override
	public void stateChanged(ChangeEvent e) {
	}

	/**
	 * Same truncating helper as in PanelSphericalLayout: the scaled value is cast to long, so
	 * round(0.98765, 4) gives 0.9876 and negative values move toward zero.
	 */
	public static double round(double x, int prec) {
		double precision = Math.pow(10, prec);
		return (long) (x * precision) / precision;
	}

}
