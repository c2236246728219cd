/*
 * Builds the light grey panel that steps through the loaded input graphs and holds the
 * spectral-measure, vertex-age and node-pinning sub-panels. The constructor reads
 * drawgraph.fileCounter and the shared static DrawGraph.inputGraphs, so drawgraph must already
 * point at a loaded graph. Clicks on the two navigation buttons go to actionPerformed, which moves
 * the drawing's counter, refreshes the text from getNetworkInformation and repaints both this
 * panel and the drawing.
 */
package jdg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GraphControlBar extends Panel implements ActionListener, ItemListener, ChangeListener {

	JButton nextGraph; // next graph in the input files
	JButton previousGraph; // previous graph in the input files
	JButton extractRegion;
	JLabel labelWarning;
	TextArea textAreaNetworkInformation; // textArea to display details about graph
	
	// panels
	PanelSpectralMeasure panelSpectralMeasure; // panel for spectral measures and plots
	PanelVertexAge panelVertexAge; // panel to compute vertex age 
	PanelNodePinning panelNodePinning; // panel for node pinning
	
	DrawGraph drawgraph; // input drawing: graph + layout
	
	// constructor
	public GraphControlBar(DrawGraph drawgraph, int width, int height) {
		this.drawgraph = drawgraph;
		setPreferredSize(new Dimension(width,height));
		
		// build subpanels
		int wPanel = width-4;
		this.panelSpectralMeasure = new PanelSpectralMeasure(drawgraph, wPanel, 370);
		this.panelVertexAge = new PanelVertexAge(drawgraph, wPanel, 60);
		this.panelNodePinning = new PanelNodePinning(drawgraph, wPanel, 70);
		
		setBackground(Color.lightGray);
		setLayout(new FlowLayout());
		
		nextGraph = new JButton("next graph");
		nextGraph.setToolTipText("Show the layout of next graph");
		previousGraph = new JButton("prev graph");
		previousGraph.setToolTipText("Show the layout of previous graph");
		labelWarning = new JLabel("Network "+this.drawgraph.fileCounter);
		textAreaNetworkInformation = new TextArea(getNetworkInformation(),8,28);
		
		nextGraph.addActionListener(this);
		previousGraph.addActionListener(this);
		
		add(textAreaNetworkInformation);
		add(previousGraph);
		add(nextGraph);
		add(labelWarning);
		add(new JLabel("     "));
		
		// add subpanels
		add(this.panelSpectralMeasure);
		add(this.panelVertexAge);
		add(this.panelNodePinning);
	}
	
	public void actionPerformed(ActionEvent e){
		if(e.getSource()==nextGraph) {
			// The region is cleared before the bounds check, so it is dropped even when the
			// warning appears and the graph stays the same.
			drawgraph.region = null;
			// Moves on only while a later graph exists: with 3 graphs, counters 0 and 1 advance
			// and counter 2 shows the warning.
			if(drawgraph.fileCounter<DrawGraph.inputGraphs.graphs.length-1){
				drawgraph.showNextGraph();
				textAreaNetworkInformation.setText(getNetworkInformation());
				labelWarning.setText("Network "+drawgraph.fileCounter);
			}
			else{
				labelWarning.setText("Warning: no more graphs");
			}
		}
		if(e.getSource()==previousGraph) {
			drawgraph.region = null;
			// Going back stops at index 0, the first graph.
			if(drawgraph.fileCounter>0){
				drawgraph.showPreviousGraph();
				textAreaNetworkInformation.setText(getNetworkInformation());
				labelWarning.setText("Network "+drawgraph.fileCounter);
			}
			else{
				labelWarning.setText("Warning: no previous graphs");
			}
		}
		
		repaint();
		drawgraph.repaint();
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
	}

	public void repaintButtons() {
	}

	@Override
	public void stateChanged(ChangeEvent e) {
	}
	
	/**
	 * Reads the file name and the graph at the same fileCounter index, so the files and graphs of
	 * inputGraphs must stay in the same order.
	 */
	String getNetworkInformation(){
		String graphFile = DrawGraph.inputGraphs.files[drawgraph.fileCounter];
		String text = "Graph: "+graphFile+"\n";
		text = text+DrawGraph.inputGraphs.getGraph(drawgraph.fileCounter).info();
		return text;
	}
}
