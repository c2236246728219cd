/*
 * Builds a fixed-position AWT panel of Swing controls that drives the Euclidean straight-line
 * layouts held by a SphericalLayoutComputation. Every action event first pushes the repulsive
 * strength and minimal temperature from the text fields into the spring embedder when it is
 * selected, and refreshes its parameter label. It then runs one iteration, a fixed number of
 * iterations, or iteration to a tolerance on the selected layout, and finally rescales and
 * repaints the rendering. Choosing an entry in the algorithm list forwards its name to the
 * computation, which decides the selected layout; the spring embedder is recognised by identity
 * with the first entry of euclideanLayouts.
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
import sd.layout.SphericalLayout;
import sd.layout.SpringEmbedder;

/**
 * Control panel for Euclidean straight-line layout methods. 
 *
 */
public class Panel3DEuclideanLayout extends Panel implements ActionListener, ItemListener,ChangeListener,ListSelectionListener  {

    private static final long serialVersionUID = 1L;
    /**
     * Height in pixels of every row of controls; the y offsets below are multiples of it, e.g. the
     * minimal temperature row sits at 90+2*20=130.
     */
    private static final int buttonHeight = 20;

    /**
     * Small x offset in pixels for controls placed just off the left margin or next to another
     * control.
     */
    private static final int hShift = 2;

    JButton buttonOneIteration,buttonAllIterations,buttonIterateUntilConvergence;
    JCheckBox checkStatistics;
    JTextField fieldIterations;
    public JTextField fieldNumericTolerance;

    // spring embedder-like algorithms
    public JTextField fieldCoarseningThreshold, fieldRepulsiveStrenght, fieldMinimalTemperature;
    JList<String> listLayoutAlgorithm;
    JLabel labelSpringEmbedderParameters;

    /**
     * Shared computation state: it holds the selected Euclidean and spherical layouts, the mesh
     * rendering and the control bar whose spherical panel this panel disables.
     */
    SphericalLayoutComputation layoutComputation;

    public Panel3DEuclideanLayout(SphericalLayoutComputation layoutComputation, int posY, int width, int height)
    {
        this.layoutComputation = layoutComputation;

        setBounds(new Rectangle(0, posY, width, height));
        setBackground(Color.gray);
        // With a null layout manager every child is placed only by its own setBounds call, so
        // moving a control means editing its coordinates here.
        setLayout(null);

        setVisible(true);

        // Vertical offsets of the four control groups: iteration settings, spring embedder
        // parameters, iteration buttons, statistics.
        int verticalShift1=60;
        int verticalShift2=90;	// spring embedder stuff
        int verticalShift3=160;
        int verticalShift4=185;

        // Euclidean straight-line layout methods
        DefaultListModel<String> listModel = new DefaultListModel<String>();

        // Single entry; its text is the name that valueChanged forwards to
        // updateSelectedLayoutMethod.
        listModel.addElement("Standard euclidean FR91");

        listLayoutAlgorithm = new JList<String>(listModel);
        listLayoutAlgorithm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Index 0 is selected before this panel is registered as a listener on the next lines, so
        // no valueChanged call happens during construction.
        listLayoutAlgorithm.setSelectedIndex(0);
        listLayoutAlgorithm.setBounds(10,0,240,30);
        listLayoutAlgorithm.addListSelectionListener(this);

        add(listLayoutAlgorithm);


        // Number of iterations run by the all-iterations button; it is read with Integer.parseInt,
        // so non-integer text throws NumberFormatException out of the handler.
        fieldIterations = new JTextField("50");
        fieldIterations.addActionListener(this);
        fieldIterations.setBounds(170,verticalShift1,80,buttonHeight);
        add(fieldIterations);
        Label labelMaxIterations = new Label("iterations");
        labelMaxIterations.setBounds(5,verticalShift1,160,buttonHeight);
        add(labelMaxIterations);

        // Tolerance that the convergence button passes to computeLayout.
        fieldNumericTolerance = new JTextField("0.001");
        fieldNumericTolerance.addActionListener(this);
        fieldNumericTolerance.setToolTipText("Numeric tolerance for the convergence of the iterative method");
        fieldNumericTolerance.setBounds(170,verticalShift1+buttonHeight,80,buttonHeight);
        Label labelNumericTolerance= new Label("numeric tolerance");
        labelNumericTolerance.setBounds(5,verticalShift1+buttonHeight,160,buttonHeight);

        Label labelSpringEmbedders = new Label("Parameters for Spherical FR91");
        labelSpringEmbedders.setFont(new Font("Helvetica", Font.BOLD, 12));
        labelSpringEmbedders.setBounds(2,verticalShift2,250,buttonHeight);
        add(labelSpringEmbedders);

        fieldCoarseningThreshold = new JTextField("0.1");
        fieldCoarseningThreshold.addActionListener(this);
        fieldCoarseningThreshold.setToolTipText("A float value in [0,1] definining the number of levels in the hierarchy [only for multi-level layouts]");
        fieldCoarseningThreshold.setBounds(170,verticalShift2+buttonHeight,80,buttonHeight);
        Label labelCoarseningThreshold= new Label("coarsening threshold");
        labelCoarseningThreshold.setBounds(5,verticalShift2+buttonHeight,160,buttonHeight);

        // Read on every action event and passed to setC of the spring embedder.
        fieldRepulsiveStrenght = new JTextField("0.1");
        fieldRepulsiveStrenght.addActionListener(this);
        fieldRepulsiveStrenght.setToolTipText("Relative strenght of repulsive forces (a real value)");
        fieldRepulsiveStrenght.setBounds(170,verticalShift2+buttonHeight,80,buttonHeight);
        add(fieldRepulsiveStrenght);
        Label labelRepulsiveStrenght = new Label(" C (repulsive strenght)");
        labelRepulsiveStrenght.setBounds(5,verticalShift2+buttonHeight,160,buttonHeight);
        add(labelRepulsiveStrenght);

        fieldMinimalTemperature = new JTextField("0.02");
        fieldMinimalTemperature.addActionListener(this);
        fieldMinimalTemperature.setToolTipText("Minimal value of the temperature (for simulated annealing)");
        fieldMinimalTemperature.setBounds(170,verticalShift2+2*buttonHeight,80,buttonHeight);
        add(fieldMinimalTemperature);
        Label labelMinimalTemperature = new Label("minimal temperature");
        labelMinimalTemperature.setBounds(5,verticalShift2+2*buttonHeight,160,buttonHeight);
        add(labelMinimalTemperature);

        // layout algorithms
        buttonOneIteration = new JButton("one iteration");
        buttonOneIteration.setToolTipText("perform one iteration");
        buttonOneIteration.addActionListener(this);
        buttonOneIteration.setBounds(0,verticalShift3,130,buttonHeight);
        add(buttonOneIteration);

        buttonAllIterations = new JButton("all iterations");
        buttonAllIterations.setToolTipText("perform all iterations");
        buttonAllIterations.addActionListener(this);
        buttonAllIterations.setBounds(hShift+130,verticalShift3,125,buttonHeight);
        add(buttonAllIterations);

        buttonIterateUntilConvergence = new JButton("iterate until convergence");
        buttonIterateUntilConvergence.setToolTipText("perform iterations until convergence");
        buttonIterateUntilConvergence.addActionListener(this);
        buttonIterateUntilConvergence.setBounds(hShift,verticalShift3+buttonHeight,250,buttonHeight);

        checkStatistics = new JCheckBox("compute statistics (slow)");
        checkStatistics.setSelected(false);		// by default is not selected (the computation is slow)
        checkStatistics.addItemListener(this);
        checkStatistics.setToolTipText("Compute statistics during the layout computation (every 10 iterations): it increases the computation time");
        checkStatistics.setBounds(hShift,verticalShift4,270,buttonHeight);
        add(checkStatistics);

        // Placeholder text, replaced by showCurrentSpringEmbedderParameters once the spring
        // embedder is selected and an event occurs.
        labelSpringEmbedderParameters = new JLabel("k=    C=    T=   minT=");
        labelSpringEmbedderParameters.setBounds(hShift,verticalShift4+10,240,buttonHeight*2);
        add(labelSpringEmbedderParameters);

    }


    /**
     * Handles clicks on the buttons and confirmed edits of the text fields.
     * 
     * @param e
     */
    public void actionPerformed(ActionEvent e) 
    {
        // Runs before any button branch, so field values reach the layout even when Enter is
        // pressed in a text field; non-numeric text in a parameter field throws here and no branch
        // runs.
        updateSpringEmbedderParameters();
        showCurrentSpringEmbedderParameters();

        if (e.getSource() == buttonOneIteration)
        {
            // Switches the rendering to the Euclidean 3D view and disables the spherical panel's
            // iteration buttons and algorithm list; nothing in this panel re-enables them.
            layoutComputation.meshRendering.showEuclidean3DLayout();
            layoutComputation.controlBar.panelSphericalLayout.buttonAllIterations.setEnabled(false);
            layoutComputation.controlBar.panelSphericalLayout.buttonOneIteration.setEnabled(false);
            layoutComputation.controlBar.panelSphericalLayout.listLayoutAlgorithm.setEnabled(false);
            if (layoutComputation.selectedEuclideanLayout!=null)
            {
                boolean statistics = checkStatistics.isSelected();
                layoutComputation.selectedEuclideanLayout.computeOneIteration();
                if (statistics)
                {
                    // compute statistics (e.g. the number of intersecting triangles)
                    int countCollidingTriangles = SphericalLayout.countTriangleCollisions(SphericalLayoutComputation.input.mesh, SphericalLayoutComputation.input.graph);
                    // The collision count only goes to standard output, not to the panel.
                    System.out.println("Collisions:\t"+countCollidingTriangles);
                }
            }
            // The scale factor is refreshed here and again at the end of the handler.
            layoutComputation.meshRendering.updateScaleFactor();
        }
        if (e.getSource()==buttonAllIterations)
        {
            // Each pass runs computeOneIteration and, with statistics on, one full collision count
            // after it; with zero or a negative count the loop does nothing.
            int nIterations = Integer.parseInt( fieldIterations.getText() );
            boolean statistics = checkStatistics.isSelected();
            for (int i=0;i<nIterations;i++)
            {
                layoutComputation.selectedEuclideanLayout.computeOneIteration();
                if (statistics)
                {
                    // compute statistics (e.g. the number of intersecting triangles)
                    int countCollidingTriangles = SphericalLayout.countTriangleCollisions(SphericalLayoutComputation.input.mesh, SphericalLayoutComputation.input.graph);
                    System.out.println("Collisions:\t"+countCollidingTriangles);	
                }				
            }
        }

        if (e.getSource()==buttonIterateUntilConvergence)	// iterate until numeric convergence
        {
            // perform iterations until convergence within the given numeric tolerance
            double tolerance = Double.parseDouble(fieldNumericTolerance.getText());

            // The spherical layout takes precedence: when one is selected, it is the layout
            // iterated to convergence even from this Euclidean panel.
            if (layoutComputation.selectedSphericalLayout!=null )
                layoutComputation.selectedSphericalLayout.computeLayout(tolerance);
            else if (layoutComputation.selectedEuclideanLayout!=null)
                layoutComputation.selectedEuclideanLayout.computeLayout(tolerance);
            else
            {
                System.err.println("Warning: wrong layout selection");
                // Returning here also skips the rescale and repaints below.
                return;
            }
        }

        layoutComputation.meshRendering.updateScaleFactor();
        repaint();
        layoutComputation.repaint();		
    }


    /**
     * Shows the current parameters of the spring embedder, when it is the selected layout.
     */
    public void showCurrentSpringEmbedderParameters()
    {

        double K = 0.0;
        double C = 0.0;
        double T = 0.0;
        double minT = 0.0;
        double theta = 0.0;
        int levels = 0;

        // The spring embedder is recognised by identity with the first Euclidean layout; with any
        // other selection the label keeps its previous text.
        if (layoutComputation.selectedEuclideanLayout==layoutComputation.euclideanLayouts[0])
        {
            SpringEmbedder layout = (SpringEmbedder)layoutComputation.euclideanLayouts[0];

            // Values are truncated to three decimals by round.
            K = round(layout.getK(),3);
            C = round(layout.getC(),3);
            T = round(layout.getTemperature(),3);
            minT = round(layout.getMinimalTemperature(),3);

            labelSpringEmbedderParameters.setText("K="+K+" C="+C+" T="+T+" minT="+minT);
        }
    }


    public void updateSpringEmbedderParameters()
    {
        // All three fields are parsed whatever layout is selected, so invalid text throws even
        // when the spring embedder is not selected; only C and minT are written to the layout.
        double coarseningThreshold = Double.parseDouble(fieldCoarseningThreshold.getText());
        double C = Double.parseDouble(fieldRepulsiveStrenght.getText());
        double minT = Double.parseDouble(fieldMinimalTemperature.getText());

        if (layoutComputation.selectedEuclideanLayout==layoutComputation.euclideanLayouts[0])
        {
            // The cast succeeds only if euclideanLayouts[0] is a SpringEmbedder; otherwise it
            // throws ClassCastException.
            SpringEmbedder layout = (SpringEmbedder)layoutComputation.selectedEuclideanLayout;
            layout.setC(C);
            layout.setMinimalTemperature(minT);	
        }
    }


    public void itemStateChanged(ItemEvent event)
    {


    }


    public void valueChanged(ListSelectionEvent evt)	{

        // this sets the name of the layout method to be used in the next iteration (based on the selection by the user)
        String name = listLayoutAlgorithm.getSelectedValue();
        layoutComputation.updateSelectedLayoutMethod(name);

        showCurrentSpringEmbedderParameters();
    }


    public void repaintButtons() {

    }

    public void stateChanged(ChangeEvent e)
    {
    }


    /**
     * Truncates toward zero to prec decimals rather than rounding: round(1.23456,3) gives 1234.56,
     * then 1234, then 1.234, and round(-1.2399,3) gives -1.239. The int cast clamps, so with prec
     * 3 any value beyond about 2147483.647 in size comes back as 2147483.647 or -2147483.648.
     */
    public static double round(double x , int prec)
    {
        double precision = Math.pow(10, prec);
        return (int)(x * precision)/precision;
    }

}
