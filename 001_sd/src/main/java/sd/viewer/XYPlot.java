package sd.viewer;

import java.awt.Dimension;
import java.util.LinkedList;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.ApplicationFrame;
import org.jfree.ui.RefineryUtilities;

/**
 * A plot window associated with a 1d function (values on the y axis, and real values 0, 1, 2, .. on the x axis
 *
 */
public class XYPlot extends ApplicationFrame {

	/**
	 * Initialize the plot.
	 * @param l list of values to be plotted.
	 * @param title the title of the plot window.
	 * @param kind the name of the plotted values.
	 */
	public XYPlot(LinkedList<Double> l, String title, String kind) {
		super(title);
		// XYSeries sorts points by x by default, so in the two-list form they are joined in
		// increasing x order, not list order.
		XYSeries series = new XYSeries("");
		for(int i = 0; i < l.size(); i++) {
			// The x value is the list position: [3.0, 5.0] gives points (0, 3) and (1, 5).
			series.add(i, l.get(i));
		}
		final XYSeriesCollection data = new XYSeriesCollection(series);
		// Flags: show legend, show tooltips, no URLs.
		final JFreeChart chart = ChartFactory.createXYLineChart(title, "iterationCount", kind, data, PlotOrientation.VERTICAL, true, true, false);
		final ChartPanel chartPanel = new ChartPanel(chart);
		chartPanel.setPreferredSize(new Dimension(1000, 1000));
		setContentPane(chartPanel);
	}

	/**
	 * Initialize the plot.
	 * @param l1 list of x values to be plotted.
	 * @param l2 list of y values to be plotted.
	 * @param title the title of the plot window.
	 * @param kind the name of the plotted values.
	 */
	public XYPlot(LinkedList<Double> l1, LinkedList<Double> l2, String title, String kind){
		super(title);
		XYSeries series = new XYSeries("");
		for(int i = 0; i < l1.size(); i++) {
			// l2 needs at least l1.size() entries; extra l2 values are ignored, and a shorter l2
			// throws IndexOutOfBoundsException.
			series.add(l1.get(i), l2.get(i));
		}
		final XYSeriesCollection data = new XYSeriesCollection(series);
		final JFreeChart chart = ChartFactory.createXYLineChart(title, "time", kind, data, PlotOrientation.VERTICAL, true, true, false);
		final ChartPanel chartPanel = new ChartPanel(chart);
		chartPanel.setPreferredSize(new Dimension(1000, 1000));
		setContentPane(chartPanel);
	}

	/**
	 * Launch a plot window.
	 * @param l list of values to be plotted.
	 * @param title the title of the plot window.
	 * @param kind the name of the plotted values.
	 */
	public static void plot(LinkedList<Double> l, String title, String kind) {
		XYPlot demo = new XYPlot(l, title, kind);
		// pack applies the 1000 x 1000 preferred size first, so centering uses the final frame
		// size.
		demo.pack();
		RefineryUtilities.centerFrameOnScreen(demo);
		demo.setVisible(true);
	}

	/**
	 * Launch a plot window.
	 * @param l1 list of x values to be plotted.
	 * @param l2 list of y values to be plotted.
	 * @param title the title of the plot window.
	 * @param kind the name of the plotted values.
	 */
	public static void plot(LinkedList<Double> l1, LinkedList<Double> l2, String title, String kind) {
		XYPlot demo = new XYPlot(l1, l2, title, kind);
		demo.pack();
		RefineryUtilities.centerFrameOnScreen(demo);
		demo.setVisible(true);
	}



}
