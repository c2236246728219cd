/*
 * Builds the control panel that drives Fruchterman Reingold iterations on the drawing and lists
 * the layout's parameters. The constructor loads four icons from the images folder, creates the
 * controls and fills a read-only text from drawgraph.layout and the static Layout settings, so
 * drawgraph.layout must exist before construction. In actionPerformed most buttons only set flags
 * or call methods on drawgraph, then repaint. The strategy choice writes the static Layout.useAge.
 * After each action the icon buttons of this bar and of drawgraph.controlBar are drawn again.
 */
package jdg;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import jdg.layout.Layout;

public class LayoutControlBar extends Panel implements ActionListener, ItemListener {

	private static final long serialVersionUID = 1L;
	Button buttonOneIteration;
	Button buttonRunAll; // run all iterations
	Button buttonStop; // stop running 
	Button buttonTemperature; // increase temperature
	Button buttonProcessAll; // perform all iterations for all graphs in the set of files
	JButton buttonMergeNextLayout;
	JTextField fieldMaxIterations;
	JCheckBox checkCooling; // toggle cooling schedule
	
	BufferedImage iconStop = null;
	BufferedImage iconRunAll = null;
	BufferedImage iconOneIteration = null;
	BufferedImage iconTemperature = null;
	
	JProgressBar progressTemperature; // temperature status
	Choice itemChoice; // layout strategy
	
	DrawGraph drawgraph; // input drawing: graph + layout
	
	// constructor
	public LayoutControlBar(DrawGraph drawgraph, int width, int height) {
		// All four reads share one try: if one file fails, icons read before it keep their images,
		// the rest stay null, and the panel is still built.
		try {
            // retrieve image
            iconStop = ImageIO.read(new File("images/iconStop.png"));
            iconRunAll = ImageIO.read(new File("images/iconPlay.png"));
            iconOneIteration = ImageIO.read(new File("images/iconOneIteration.png"));
            iconTemperature = ImageIO.read(new File("images/iconTemperature.png"));
        } catch (IOException e) {
        }
		
		this.drawgraph = drawgraph;
		setPreferredSize(new Dimension(width,height));
		setBackground(Color.lightGray);
		setLayout(new FlowLayout());
		setVisible(true);
		
		buttonMergeNextLayout = new JButton("merge layout");
		buttonMergeNextLayout.setToolTipText("Merge the next graph to previous layout");
		buttonOneIteration = new IconButton("iteration", iconOneIteration);
		buttonRunAll = new IconButton("Run", iconRunAll);
		buttonStop = new IconButton("Stop", iconStop);
		buttonProcessAll = new Button("process all");
		buttonTemperature = new IconButton("temp.", iconTemperature);
		
		progressTemperature = new JProgressBar();
		progressTemperature.setPreferredSize(new Dimension(100,20));
		progressTemperature.setMinimum(0);
		// The bar spans 0 to 20 and starts full; the temperature button later sets it to the
		// layout temperature cut to an int, so 12.7 shows as 12.
		progressTemperature.setMaximum(20);
		progressTemperature.setValue(20);
		progressTemperature.setBounds(20,35,260,20);
		itemChoice = new Choice();
		itemChoice.addItem("with age");
		itemChoice.addItem("no age");
		checkCooling = new JCheckBox("use cooling");
		checkCooling.setSelected(true);
		fieldMaxIterations = new JTextField("300"); // max number of iterations
		fieldMaxIterations.setPreferredSize(new Dimension(50,20));
		
		buttonOneIteration.addActionListener(this);
		buttonRunAll.addActionListener(this);
		buttonStop.addActionListener(this);
		buttonProcessAll.addActionListener(this);
		buttonTemperature.addActionListener(this);
		buttonMergeNextLayout.addActionListener(this);
		itemChoice.addItemListener(this);
		checkCooling.addItemListener(this);
		fieldMaxIterations.addActionListener(this);
		
		add(new Label("Algorithm: Fruchterman Reingold"));
		add(buttonOneIteration);
		add(buttonRunAll);
		add(buttonStop);
		add(fieldMaxIterations);
		add(buttonMergeNextLayout);
		add(new Label("Temperature"));
		add(progressTemperature);
		add(buttonTemperature);
		add(checkCooling);
		add(itemChoice);
		add(new Label()); // skip line
		String text = "use grid computations: "+Config.useGridComputations;
		// The cell count is the grid side squared: a gridSize of 10 gives 100 cells.
		if(Layout.useGridComputations) text = text+" ("+Layout.gridSize*Layout.gridSize+" cells)";
		add(new Label(text));
		
		// add parameters of the layout (temperature, cooling, gravity, etc.)
		String textLayoutParameters = "Layout: "+this.drawgraph.layout.toString();
		textLayoutParameters = textLayoutParameters+"\n"+"Initial temperature: "
				+this.drawgraph.layout.temperature;
		textLayoutParameters = textLayoutParameters+"\n"+"Cooling: "+Layout.coolingConstant;
		textLayoutParameters = textLayoutParameters+"\n"+"Gravity constant: "+Layout.gravity;
		textLayoutParameters = textLayoutParameters+"\n"+"area: "
				+this.drawgraph.layout.area;
		textLayoutParameters = textLayoutParameters+"\n"+"w: "+this.drawgraph.layout.w+" "
				+"h: "+this.drawgraph.layout.h;
		// k is cut, not rounded, to two decimals: 3.14159 becomes 314 after the int cast and 3.14
		// after dividing by 100.0.
		textLayoutParameters = textLayoutParameters+"\n"+"k: "
				+(int) (this.drawgraph.layout.k * 100) / 100.0;
		textLayoutParameters = textLayoutParameters+"\n"+"age coefficient C: "+Layout.ageCoeff;
		textLayoutParameters = textLayoutParameters+"\n"+"age factor:=  exp(-C*[1-age])";
		TextArea textAreaLayoutParameters = new TextArea(textLayoutParameters,10,28);
		add(textAreaLayoutParameters);
		
		repaint();
	}
	
	public void actionPerformed(ActionEvent e){
		// Each branch tests only its own source, so an event matches at most one branch; the
		// repaint calls at the end run for every event, including Enter in the iteration field.
		if(e.getSource()==buttonOneIteration) {
			drawgraph.performOneIteration();
			
			repaint();
			drawgraph.repaint();
		}
		
		// Run, Stop and process all only set flags on the drawing; this handler runs no iterations
		// for them.
		if(e.getSource()==buttonRunAll) {
			drawgraph.runAllIterations = true;
			
			repaint();
			drawgraph.repaint();
		}
		
		if(e.getSource()==buttonStop) {
			drawgraph.runAllIterations = false;
			
			repaint();
			drawgraph.repaint();
		}
		
		if(e.getSource()==buttonProcessAll) {
			drawgraph.runAllIterations = true;
			drawgraph.processAllGraphs = true;
			
			repaint();
			drawgraph.repaint();
		}
		
		if(e.getSource()==buttonTemperature) {
			// Passes the layout width to increaseTemperature, then syncs the progress bar to the
			// new temperature.
			drawgraph.layout.increaseTemperature(drawgraph.layout.w);
			progressTemperature.setValue((int)drawgraph.layout.temperature);
			repaint();
			drawgraph.repaint();
		}
		
		// On the last graph merging is skipped with no warning; the bar is updated through
		// drawgraph's own reference to its layout control bar.
		if(e.getSource()==buttonMergeNextLayout && drawgraph.fileCounter<DrawGraph.inputGraphs.graphs.length-1) {
			drawgraph.loadNextGraph("previous location");
			drawgraph.layoutControlBar.progressTemperature.setValue((int)drawgraph.layout.temperature);
		}
		
		repaintButtons();
		drawgraph.controlBar.repaintButtons();
	}

	/**
	 * Both the strategy choice and the cooling checkbox report here, and only the choice is read,
	 * so a checkbox click just sets Layout.useAge again. Any other item text throws an Error.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		//perform drawing strategy
		String item = itemChoice.getSelectedItem();
		if(item.equals("with age")) Layout.useAge = true;
		else if(item.equals("no age")) Layout.useAge = false;
		else throw new Error("Error: wrong item selection");
		System.out.println("Selected drawing strategy: "+item);
	}
	
	/**
	 * Calls the IconButton repaint on each icon button so its image is drawn again; the plain
	 * process all button is left out.
	 */
	public void repaintButtons() {
		buttonStop.repaint();
		buttonRunAll.repaint();
		buttonOneIteration.repaint();
		buttonTemperature.repaint();
	}
}
