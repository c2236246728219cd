/*
 * Builds a gray panel of controls for picking one of three spherical layout algorithms, editing
 * its iteration and spring-embedder parameters, and running it. Every button press, and every
 * Enter in a text field, goes through actionPerformed. That method first copies the text fields
 * into the selected layout and refreshes the parameter label. It then runs the chosen computation
 * on layoutComputation.selectedSphericalLayout and has the renderer rescale and repaint. Picking a
 * list entry passes its display string to layoutComputation.updateSelectedLayoutMethod, and all
 * shared state is read through the layoutComputation reference on each event.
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

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import sd.SphericalLayoutComputation;
import sd.layout.SphericalFR91;
import sd.layout.SpringEmbedder;

/**
 * Panel for the spherical layout algorithms
 * 
 */
public class PanelSphericalLayout extends Panel
		implements ActionListener, ItemListener, ChangeListener, ListSelectionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Height in pixels of each control row; rows below a section start sit at multiples of it, for
	 * example the tolerance field at y = 60 + 20 = 80.
	 */
	private static final int buttonHeight = 20;

	/**
	 * Small horizontal offset in pixels that nudges controls away from the panel's left edge or
	 * from a neighbouring button.
	 */
	private static final int hShift = 2;

	JButton buttonOneIteration; // perform one iteration

	JButton buttonAllIterations; // perform all iterations

	JButton buttonIterateUntilConvergence; // iterate until convergence

	/**
	 * Read only when "all iterations" is pressed; its item listener is empty, so toggling it has
	 * no effect until then.
	 */
	JCheckBox checkStatistics;

	JTextField fieldIterations; // max number of iterations

	public JTextField fieldNumericTolerance; // numeric tolerance for the convergence of iterative methods

	public JTextField fieldCoarseningThreshold; // coarsening threshold (in [0,1]) for the hierarchy of layouts

	public JTextField fieldRepulsiveStrenght; // a multiplicative constant (C) for the repulsive forces

	public JTextField fieldMinimalTemperature; // a threshold for the temperature (for simulated annealing optimization)

	JList<String> listLayoutAlgorithm; // list of available spherical layout algorithms

	JLabel labelSpringEmbedderParameters; // label for the current values of the spring-embedder parameters

	SphericalLayoutComputation layoutComputation; // reference to the main UI class

	/**
	 * Constructor for the panel containing parameters and actions for the
	 * spherical layouts
	 * 
	 * @param layoutComputation
	 * 
	 * @param posY
	 * @param width
	 * @param height
	 */
	public PanelSphericalLayout(SphericalLayoutComputation layoutComputation, int posY, int width, int height) {

		// Stored before any control is built, because every event handler below dereferences it.
		this.layoutComputation = layoutComputation;

		setBounds(new Rectangle(0, posY, width, height));
		setBackground(Color.gray);
		// With no layout manager, each child is placed only by its own setBounds rectangle, so
		// moving a control means editing its coordinates.
		setLayout(null);
		setVisible(true);

		// Top y of the first parameter row, just below the 60-pixel-tall algorithm list.
		int verticalShift1 = 60;

		int verticalShift2 = 100;

		int verticalShift3 = 160;

		int verticalShift4 = 200;

		// The entries are display strings; valueChanged passes the selected one as is to
		// updateSelectedLayoutMethod, so editing an entry changes the name passed on.
		DefaultListModel<String> listModel = new DefaultListModel<String>();
		listModel.addElement("Gauss-Seidel relaxation");
		listModel.addElement("Alexa's method");
		listModel.addElement("Spherical FR91");
		listLayoutAlgorithm = new JList<String>(listModel);
		listLayoutAlgorithm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Index 0 is selected before this panel is attached as a listener, so this initial
		// selection does not call valueChanged.
		listLayoutAlgorithm.setSelectedIndex(0);
		listLayoutAlgorithm.setBounds(10, 0, 240, 60);
		listLayoutAlgorithm.addListSelectionListener(this);
		add(listLayoutAlgorithm);

		// The default of 50 is parsed with Integer.parseInt when "all iterations" is pressed; text
		// that is not an integer makes that press throw NumberFormatException.
		fieldIterations = new JTextField("50");
		// Enter in a text field reaches actionPerformed with the field as source; no button branch
		// matches, so it only pushes the parameters and repaints.
		fieldIterations.addActionListener(this);
		fieldIterations.setBounds(170, verticalShift1, 80, buttonHeight);
		add(fieldIterations);
		Label labelMaxIterations = new Label("iterations");
		labelMaxIterations.setBounds(5, verticalShift1, 160, buttonHeight);
		add(labelMaxIterations);

		fieldNumericTolerance = new JTextField("0.001");
		fieldNumericTolerance.addActionListener(this);
		fieldNumericTolerance.setToolTipText("Numeric tolerance for the convergence of the iterative method");
		fieldNumericTolerance.setBounds(170, verticalShift1 + buttonHeight, 80, buttonHeight);
		add(fieldNumericTolerance);
		Label labelNumericTolerance = new Label("numeric tolerance");
		labelNumericTolerance.setBounds(5, verticalShift1 + buttonHeight, 160, buttonHeight);
		add(labelNumericTolerance);

		Label labelSpringEmbedders = new Label("Parameters for Spherical FR91");
		labelSpringEmbedders.setFont(new Font("Helvetica", Font.BOLD, 12));
		labelSpringEmbedders.setBounds(2, verticalShift2, 250, buttonHeight);
		add(labelSpringEmbedders);

		fieldCoarseningThreshold = new JTextField("0.1");
		fieldCoarseningThreshold.addActionListener(this);
		fieldCoarseningThreshold.setToolTipText(
				"A float value in [0,1] definining the number of levels in the hierarchy [only for multi-level layouts]");
		fieldCoarseningThreshold.setBounds(170, verticalShift2 + buttonHeight, 80, buttonHeight);
		Label labelCoarseningThreshold = new Label("coarsening threshold");
		labelCoarseningThreshold.setBounds(5, verticalShift2 + buttonHeight, 160, buttonHeight);

		fieldRepulsiveStrenght = new JTextField("0.1");
		fieldRepulsiveStrenght.addActionListener(this);
		fieldRepulsiveStrenght.setToolTipText("Relative strenght of repulsive forces (a real value)");
		fieldRepulsiveStrenght.setBounds(170, verticalShift2 + buttonHeight, 80, buttonHeight);
		add(fieldRepulsiveStrenght);
		Label labelRepulsiveStrenght = new Label(" C (repulsive strenght)");
		labelRepulsiveStrenght.setBounds(5, verticalShift2 + buttonHeight, 160, buttonHeight);
		add(labelRepulsiveStrenght);

		fieldMinimalTemperature = new JTextField("0.02");
		fieldMinimalTemperature.addActionListener(this);
		fieldMinimalTemperature.setToolTipText("Minimal value of the temperature (for simulated annealing)");
		fieldMinimalTemperature.setBounds(170, verticalShift2 + 2 * buttonHeight, 80, buttonHeight);
		add(fieldMinimalTemperature);
		Label labelMinimalTemperature = new Label("minimal temperature");
		labelMinimalTemperature.setBounds(5, verticalShift2 + 2 * buttonHeight, 160, buttonHeight);
		add(labelMinimalTemperature);

		buttonOneIteration = new JButton("one iteration");
		buttonOneIteration.setToolTipText("perform one iteration");
		buttonOneIteration.addActionListener(this);
		buttonOneIteration.setBounds(0, verticalShift3, 130, buttonHeight); // bounds
		add(buttonOneIteration);

		buttonAllIterations = new JButton("all iterations");
		buttonAllIterations.setToolTipText("perform all iterations");
		buttonAllIterations.addActionListener(this);
		buttonAllIterations.setBounds(130 + hShift, verticalShift3, 125, buttonHeight); // bounds
		add(buttonAllIterations);

		buttonIterateUntilConvergence = new JButton("iterate until convergence");
		buttonIterateUntilConvergence.setToolTipText("perform iterations until convergence");
		buttonIterateUntilConvergence.addActionListener(this);
		buttonIterateUntilConvergence.setBounds(hShift, verticalShift3 + buttonHeight, 250, buttonHeight); // bounds
		add(buttonIterateUntilConvergence);

		// Placeholder text, shown until showCurrentSpringEmbedderParameters first overwrites it.
		labelSpringEmbedderParameters = new JLabel("k=    C=    T=   minT=");
		labelSpringEmbedderParameters.setBounds(hShift, verticalShift4 + buttonHeight, 240, buttonHeight);
		add(labelSpringEmbedderParameters);

		checkStatistics = new JCheckBox("compute statistics (slow)");
		checkStatistics.setSelected(false);
		checkStatistics.addItemListener(this);
		checkStatistics.setToolTipText(
				"Compute statistics during the layout computation (every 10 iterations): it increases the computation time");
		checkStatistics.setBounds(hShift, verticalShift4, 270, buttonHeight); // bounds
		add(checkStatistics);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// Parameters are pushed before the computation below, so a click uses whatever is typed
		// right now; a field that fails to parse aborts the whole action with
		// NumberFormatException.
		updateSpringEmbedderParameters();
		showCurrentSpringEmbedderParameters();

		// compute one iteration
		if (e.getSource() == buttonOneIteration) {
			layoutComputation.selectedSphericalLayout.computeOneIteration();

			// Prints the layout's toString after the single step so its state can be followed on
			// the console.
			System.out.println(layoutComputation.selectedSphericalLayout.toString());
		}

		// compute all iterations
		if (e.getSource() == buttonAllIterations) {

			// get the maximum number of iterations
			int nIterations = Integer.parseInt(fieldIterations.getText());

			// check whether statistics must be computed
			boolean statistics = checkStatistics.isSelected();
			if (statistics) {
				System.out.println("Computing statistics (only for Gauss-Seidel relaxation and Alexa's method)");
				System.out.println("Iter.\tEnergy \tLength \t areas \tcrossing-free");
				// Verbosity 3 is set when statistics are wanted and 1 otherwise; the header
				// printed above names the tab-separated columns.
				layoutComputation.selectedSphericalLayout.verbosity = 3;
			} else {
				layoutComputation.selectedSphericalLayout.verbosity = 1;
			}

			layoutComputation.selectedSphericalLayout.computeLayout(nIterations);
		}

		// iterate layout computation until convergence
		if (e.getSource() == buttonIterateUntilConvergence) {

			// get numeric tolerance
			double tolerance = Double.parseDouble(fieldNumericTolerance.getText());

			layoutComputation.selectedSphericalLayout.computeLayout(tolerance);
		}

		// adjust the scale factor for rendering
		layoutComputation.meshRendering.updateScaleFactor();

		// Both this panel and the main view are repainted after every action, including Enter in a
		// text field.
		repaint();
		layoutComputation.repaint();
	}

	/**
	 * Show the current values of the spring-embedder parameters (K, C, T, minT)
	 */
	public void showCurrentSpringEmbedderParameters() {

		// Entries 0 and 1 of sphericalLayouts have no spring-embedder values to show, so the label
		// is cleared and the method returns.
		if (layoutComputation.selectedSphericalLayout == layoutComputation.sphericalLayouts[0]) {
			labelSpringEmbedderParameters.setText("");
			return;
		}

		if (layoutComputation.selectedSphericalLayout == layoutComputation.sphericalLayouts[1]) {
			labelSpringEmbedderParameters.setText("");
			return;
		}

		// If the selection matches none of the three array entries, no branch below runs and the
		// label keeps its previous text.
		double K = 0, C = 0;
		double T = 0;
		double minT = 0.0;
		double theta = 0;
		int levels = 0;

		// Spherical FR91
		if (layoutComputation.selectedSphericalLayout == layoutComputation.sphericalLayouts[2]) {
			// Casts the array entry rather than the selection; the == test above makes them the
			// same object.
			SphericalFR91 layout = (SphericalFR91) layoutComputation.sphericalLayouts[2];

			// Each value is truncated to three decimals by round, for example a temperature of
			// 0.12399 is shown as 0.123.
			K = round(layout.force.getK(), 3);
			C = round(layout.force.getC(), 3);
			T = round(layout.getTemperature(), 3);
			minT = round(layout.getMinimalTemperature(), 3);
			labelSpringEmbedderParameters.setText("K=" + K + " C=" + C + " T=" + T + " minT=" + minT);
		}
	}

	/**
	 * Update the values fo the spring embedder parameters
	 */
	public void updateSpringEmbedderParameters() {

		// All three fields are parsed before the layout check, so unparseable text throws
		// NumberFormatException even when the selected layout uses none of them.
		double hierarchyThreshold = Double.parseDouble(fieldCoarseningThreshold.getText());
		double C = Double.parseDouble(fieldRepulsiveStrenght.getText());
		double minT = Double.parseDouble(fieldMinimalTemperature.getText());

		if (layoutComputation.selectedSphericalLayout == layoutComputation.sphericalLayouts[0]) {
			return;
		}

		if (layoutComputation.selectedSphericalLayout == layoutComputation.sphericalLayouts[1]) {
			return;
		}

		if (layoutComputation.selectedSphericalLayout == layoutComputation.sphericalLayouts[2]) {
			// Entry 2 is cast to SpringEmbedder here and to SphericalFR91 in
			// showCurrentSpringEmbedderParameters, so that object must be of both types.
			SpringEmbedder layout = ((SpringEmbedder) layoutComputation.selectedSphericalLayout);
			layout.setC(C);
			layout.setMinimalTemperature(minT);
			return;
		}
	}

	/**
	 * Empty; the statistics checkbox is read in actionPerformed instead of being tracked here.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {

	}

	@Override
	public void valueChanged(ListSelectionEvent evt) {

		// Under SINGLE_SELECTION this is the one chosen entry; getSelectedValue returns null if
		// the selection is cleared, and that null is passed on unchanged.
		String name = listLayoutAlgorithm.getSelectedValue();
		layoutComputation.updateSelectedLayoutMethod(name);
		// Runs after the switch so the label shows the newly selected layout's values, or is
		// cleared for entries 0 and 1.
		showCurrentSpringEmbedderParameters();
	}

	public void repaintButtons() {
	}

	@Override
	public void stateChanged(ChangeEvent e) {
	}

	/**
	 * Truncates toward zero rather than rounding, for example round(2.71828, 3) = 2.718 and
	 * round(-2.71828, 3) = -2.718. The scaled value passes through long: NaN becomes 0, and
	 * magnitudes beyond the long range saturate.
	 */
	public static double round(double x, int prec) {
		double precision = Math.pow(10, prec);
		return (long) (x * precision) / precision;
	}

}
