/*
 * Builds an AWT toolbar with two zoom buttons, a viewer panel and an export panel, all bound to
 * one DrawGraph. Each click reaches actionPerformed, which passes a fixed zoom factor to the
 * DrawGraph and repaints this bar, the graph and the buttons of the graph's layoutControlBar.
 */
package jdg;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ControlBar extends Panel implements ActionListener{

    Button buttonZoomIn;
    Button buttonZoomOut;

    BufferedImage iconZoomIn   = null;
    BufferedImage iconZoomOut  = null;
    BufferedImage iconExport   = null;
    PanelViewer panelViewer;
    PanelExportLayout panelExportLayout;
 

    DrawGraph drawgraph;

    public ControlBar(DrawGraph drawgraph, int width, int height){
	try {
	    iconZoomIn   =ImageIO.read(new File("images/iconZoomIn.png"));
	    iconZoomOut  =ImageIO.read(new File("images/iconZoomOut.png"));
	    iconExport   =ImageIO.read(new File("images/iconExport.png"));
	} catch (IOException e) {
	}

	this.drawgraph = drawgraph;
	// Both sub-panels get the bar height minus 10 pixels, so a 50-pixel bar gives them 40.
	panelViewer = new PanelViewer(drawgraph,200, height-10);
	panelExportLayout = new PanelExportLayout(drawgraph, 400, height-10);

	setPreferredSize(new Dimension(width, height));
	setBackground(Color.lightGray);
	setLayout(new FlowLayout() );

	buttonZoomIn = new IconButton(" ", iconZoomIn);
	buttonZoomIn.addActionListener(this);
	
	buttonZoomOut   = new IconButton(" ", iconZoomOut);
	buttonZoomOut.addActionListener(this);

	add(buttonZoomIn);
	add(buttonZoomOut);
	add(panelViewer);
	add(panelExportLayout);
    }

    public void actionPerformed(ActionEvent e){
	// The two source checks are independent, so an event from any other source skips both and only
	// repaints the buttons.
	if (e.getSource()==buttonZoomIn){
	    drawgraph.zoom(0.8);
	    repaint();
	    drawgraph.repaint();
	}

	if (e.getSource()==buttonZoomOut){
	    drawgraph.zoom(1.4);
	    repaint();
	    drawgraph.repaint();
	}

	repaintButtons();
	// drawgraph.layoutControlBar must be set before the first click arrives, because every event
	// ends with this call.
	drawgraph.layoutControlBar.repaintButtons();
    } 
  
    public void repaintButtons(){
	buttonZoomIn.repaint();
	buttonZoomOut.repaint();
    }

} // ControlBar
