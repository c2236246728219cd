package sd.old;

import Jcg.geometry.Point_3;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import sd.graphalgorithms.GraphHierarchy;
import sd.layout.FR91Layout;
import sd.layout.Layout3D;

/**
 * Class that implements the multi-level force-directed algorithm proposed by
 * Walshaw in 2003
 * 
 * @see MultiLevelSpringEmbedder
 * @see GraphHierarchy
 * 
 */
public class WalshawLayout extends Layout3D implements MultiLevelSpringEmbedder {
    // ----------------
    // Parameters:
    // ----------------
    protected double threshold; // coarsening criterion
    protected double C; // constant of proportionnality
    /**
     * Passed to the layout of every level; stays 0 until setMinimalTemperature is called.
     */
    protected double minTemperature; // minimal temperature for simulated
                                     // annealing

    protected double step; // to move along geodesics

    // ----------------
    // Internal state:
    // ----------------
    public GraphHierarchy hierarchy; // the hierarchy of graphs

    /**
     * Rebuilt on every computeLayout call, so hierarchy always reflects the last call.
     */
    private GraphCoarsening coarsening; // the coarsening procedure

    /**
     * The volume w*h*d when d > 0, otherwise the area w*h. It sets k at the coarsest level and the
     * random offset scale at finer levels.
     */
    public double area; // area of the surface

    /**
     * Not incremented in this class; once it reaches 2000, computeLayout stops after coarsening
     * and before any layout.
     */
    public int iterationCount = 0; // current iteration

    // ===============
    // Class methods
    // ===============

    /**
     * Initialization of the force-directed algorithm
     * 
     * @param g
     *            the graph to be laid out
     * @param threshold
     *            the coarsening criterion parameter
     * @param C
     *            the constant of proportionnality
     * @see GraphCoarsening
     */
    public WalshawLayout(final AdjacencyListGraph g, final double threshold,
            final double C, final double w, final double h, final double d) {

        // A null graph ends the JVM with status 0 rather than throwing.
        System.out.print("Initializing force-directed method (Walshaw 2003)...");
        if (g == null) {
            System.out.println("Input graph not defined");
            System.exit(0);
        }

        // Attributes
        this.g = g; // Graph including input coordinates
        int N = g.sizeVertices();

        this.w = w;
        this.h = h;
        this.d = d;

        // Compute the area of the surface:
        if (d > 0.0) { // 3D case
            area = w * h * d;
        } else
            // 2D case
            area = w * h;

        // Initialize the coarsening
        this.threshold = threshold;
        this.C = C;
        this.coarsening = null;
        hierarchy = null;

        System.out.println("done (" + N + " nodes)");
        System.out.println(toString());
    }

    // ---------------------
    // Management of thresholds and constants:
    // ---------------------

    /**
     * Sets the minimal step to compute geodesics
     * 
     * @param step
     *            the minimal step to compute geodesics
     */
    public void setStep(final double step) {
        this.step = step;
    }

    /**
     * Returns the minimal step to compute geodesics
     * 
     * @return the minimal step to compute geodesics
     */
    public double getStep() {
        return step;
    }

    /**
     * Sets the coarsening threshold
     * 
     * @param threshold
     *            the coarsening threshold value to set
     */
    public void setThreshold(final double threshold) {
        this.threshold = threshold;
    }

    /**
     * Sets the coarsening threshold
     * 
     * @param threshold
     *            the coarsening threshold value to set
     */
    public void setCoarseningThreshold(final double threshold) {
        this.threshold = threshold;
    }

    /**
     * Returns the minimal temperature value for simulated annealing
     * 
     * @return the minimal temperature value
     */
    public double getMinimalTemperature() {
        return minTemperature;
    }

    /**
     * Sets the minimal temperature value for simulated annealing
     * 
     * @param min
     *            the minimal temperature value
     */
    public void setMinimalTemperature(final double min) {
        minTemperature = min;
    }

    /**
     * Returns the number of graphs in the hierarchy
     * 
     * @return the size of the hierarchy, or -1 if it has not been computed yet
     */
    public int getHierarchySize() {
        // hierarchy stays null until computeLayout has run, hence the -1 result.
        if (hierarchy != null) {
            return hierarchy.size();
        } else {
            return -1;
        }
    }

    /**
     * Returns the coarsening threshold
     * 
     * @return the coarsening threshold value
     */
    public double getCoarseningThreshold() {
        return threshold;
    }

    /**
     * Sets the constant of proportionnality
     * 
     * @param C
     *            the constant of proportionnality
     */
    public void setC(final double C) {
        this.C = C;
    }

    /**
     * Returns the constant of proportionnality
     * 
     * @return the constant of proportionnality
     */
    public double getC() {
        return C;
    }

    // ---------------------
    // Method to compute the layout:
    // ---------------------

    /**
     * Computes the layout of the input graph and stores the result in the nodes
     * fields.
     * 
     * @param iter
     *            the number of iterations of the Fruchterman-Reingold procedure
     */
    public void computeLayout(final int iter) {

        // Step 1: build the hierarchy of coarsened graphs
        coarsening = new GraphCoarsening(g, threshold);
        coarsening.compute();

        // Builds the hierarchy of graphs from the coarsening routine
        hierarchy = coarsening.hierarchy;

        // The hierarchy has already been built and stored when this check returns early.
        if (iterationCount >= 2000) {
            return;
        }

        // Step 2: apply the Fruchterman-Reingold method on each of these graphs
        // sequentially
        final int m = hierarchy.size();
        hierarchy.getGraph(m - 1);
        // Levels run from coarsest to finest so each finer level starts from the coarser layout.
        // With m = 3 and iter = 50, levels 2, 1, 0 get 100, 150, 200 iterations.
        for (int i = m - 1; i >= 0; i--) {
            System.out.println("Walshaw level i=" + i);
            FR91(i, (m - i + 1) * iter);
        }
    }

    /**
     * Computes the layout of the input graph until the given tolerance is
     * reached
     * 
     * @param tolerance
     *            the maximum tolerance for total energy
     */
    public void computeLayout(final double tolerance) {

        // Step 1: build the hierarchy of coarsened graphs
        // ------------------------------------------------
        coarsening = new GraphCoarsening(g, threshold);
        coarsening.compute();

        // Builds the hierarchy of graphs from the coarsening routine
        hierarchy = coarsening.hierarchy;

        if (iterationCount >= 2000)
            return;

        // Step 2: apply the Fruchterman-Reingold method on each of these graphs
        // sequentially
        // --------------------------------------------------------------------------------------------
        final int m = hierarchy.size();
        hierarchy.getGraph(m - 1);
        // Same coarse-to-fine order as the iteration-count variant; every level gets the same
        // tolerance.
        for (int i = m - 1; i >= 0; i--) {
            System.out.println("Walshaw level i=" + i);
            FR91(i, tolerance);
        }

    }

    /**
     * Computes one iteration of the multi-level procedure. This method is not
     * supported by this class.
     */
    @Override
    public void computeOneIteration() {
        System.err
                .println("Warning: this method is not supported by this class");
    }

    /**
     * Computes the FR91 of a given level of the hierarchy
     * 
     * @param i
     *            the index of the FR91 step: 0 <= i < hierarchy.size()
     * @param nIterations
     *            number of iterations for the Fruchterman-Reingold procedure
     */
    private void FR91(final int i, final int nIterations) {
        // initGraphAndLayout sets the positions of level i before the layout runs.
        final FR91Layout layout = initGraphAndLayout(i);
        layout.computeLayout(nIterations);
        System.out.println("FR91 sur niveau i = " + i);
    }

    /**
     * Computes the FR91 of a given level of the hierarchy (until some tolerance
     * value - not recommended)
     * 
     * @param i
     *            the index of the FR91 step: 0 <= i < hierarchy.size()
     * @param tolerance
     *            the tolerance for the Fruchterman-Reingold procedure
     */
    private void FR91(final int i, final double tolerance) {
        final FR91Layout layout = initGraphAndLayout(i);
        layout.computeLayout(tolerance);
        System.out.println("FR91 sur niveau i = " + i);
    }

    // ---------------------
    // Private methods
    // ---------------------

    /*
     * Compute the constant k at the given level of the hierarchy
     */
    private double getK(final int i) {
        final int m = hierarchy.size();
        final AdjacencyListGraph coarsestGraph = hierarchy.getGraph(m - 1);
        if (i == m - 1) {
            final double N = coarsestGraph.sizeVertices();
            // The coarsest k comes from area per vertex: area 1000 and N = 8 give 2 * (125)^(1/3)
            // = 10. The cube root is also taken in the 2D case.
            final double k = 2 * Math.pow(area / N, 1.0 / 3.0);
            return k;
        } else {
            // Finer levels use the coarsest graph's edge lengths rather than the area formula
            // above. Since levels run coarse to fine, those lengths come from the coarsest level's
            // finished layout. Each step down multiplies by sqrt(8/14), about 0.756.
            final double alpha = Math.sqrt(8.0d / 14);
            return Math.pow(alpha, m - i - 1)
                    * computeEdgeLengthAverage(coarsestGraph);
        }
    }

    /*
     * Initialize the FR91 for a given level of the hierarchy
     */
    private FR91Layout initGraphAndLayout(final int i) {

        // Extract current graph
        final AdjacencyListGraph graph = hierarchy.getGraph(i);

        // Set coordinates, either using previous layout or
        // using uniform random distribution
        // ----------------------------------------------------------------------
        if (i != hierarchy.size() - 1) {

            final int n = graph.vertices.size();

            // check maps each node of level i+1 to the index of the first level-i node that copied
            // its position; -1 means unclaimed. Every u.descendant.index must lie in [0, size of
            // level i+1).
            final int[] check = new int[hierarchy.getGraph(i + 1).vertices
                    .size()];
            for (int j = 0; j < check.length; j++) {
                check[j] = -1;
            }

            for (final Node u : graph.vertices) {

                // The first level-i node mapped to a coarser node takes its position unchanged.
                // Later nodes mapped to the same coarser node are placed near that first node
                // instead of on top of it.
                if (check[u.descendant.index] == -1) {

                    // If this graph node does not come from the
                    // fusion of two nodes of the previous graph
                    u.setPoint(u.descendant.getPoint());
                    // This looks up the first node by graph.vertices.get(u.index), so a node's
                    // index must equal its position in graph.vertices.
                    check[u.descendant.index] = u.index;

                } else {

                    // In the case of two nodes of graph i,
                    // we add a small perturbation to their image
                    // in graph i+1

                    final Point_3 p = graph.vertices
                            .get(check[u.descendant.index]).getPoint();

                    // Generate random offsets in the cube [-1,1]^3 (in the plane z = 0 in the
                    // 2D case)
                    final double a1 = generator.nextDouble() * 2.0 - 1.0;
                    final double a2 = generator.nextDouble() * 2.0 - 1.0;
                    final double a3 = d > 0.0 ? generator.nextDouble() * 2.0 - 1.0 : 0.0;
                    // The offset bound is a tenth of sqrt(area/n): area 100 and n = 25 give c =
                    // 0.2, so each coordinate moves by at most 0.2. The square root is also taken
                    // when area is a 3D volume.
                    final double c = 0.1 * (Math.sqrt(area / n));

                    // q is the perturbated point
                    final Point_3 q = new Point_3(
                            p.getCartesian(0).doubleValue() + a1 * c, p
                                    .getCartesian(1).doubleValue()
                                    + a2 * c, p.getCartesian(2).doubleValue()
                                    + a3 * c);

                    // Set the new point
                    u.setPoint(q);
                }
            }

        } else {
            // The coarsest level has no coarser layout to inherit from, so it starts from random
            // points in the w x h x d box.
            Layout3D.setRandomPoints3D(graph, w, h, d);
        }

        // Create the layout algorithm (FR91)
        // ----------------------------------------------------------------------

        final FR91Layout layout = new FR91Layout(graph, w, h, d);
        layout.moveOnlyOneVertex();
        layout.useVertexWeights();

        // Adjust the constant k
        final double k = getK(i);
        // The force model receives 12 times the level's k: k = 10 becomes 120.
        layout.force.setK(12.0 * k);
        layout.force.setC(C);

        // Every level shares the same minimal temperature.
        layout.setMinimalTemperature(minTemperature);

        return layout;
    }

    // ---------------------
    // Miscellaneous methods
    // ---------------------

    /**
     * Returns a string that specifies the parameters of this algorithm
     * (threshold, area)
     * 
     * @return a string that specifies the parameters of this algorithm
     */
    @Override
    public String toString() {
        String result = "multi-level force-directed algorihm: Walshaw 2003\n";
        result += "\t threshold= " + threshold + "\n";
        result += "\t area= " + w + " x " + h + "\n";
        return result;
    }

    @Override
    public String getName() {
        return "multi-level spring embedder (Walshaw 03)";
    }
}
