/*
 * Widgets write display settings on drawgraph: the radio pair sets showDistortion, the two check
 * boxes set drawRemovedEdges and drawColoredNewEdges, and the rotate button turns
 * drawgraph.layout. Button actions repaint drawgraph right away, while check-box changes go
 * through itemStateChanged, which only sets the flags.
 */
package jdg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelViewer extends Panel implements ActionListener, ItemListener, ChangeListener{
JRadioButton noDistortionButton;
JRadioButton showDistortionButton;
ButtonGroup distortionGroup;
JCheckBox checkRemovedEdges;
JCheckBox checkColoredNewEdges;
JButton rotateLeft;
DrawGraph drawgraph;

public PanelViewer(DrawGraph drawg, int dx, int dy)
{
	drawgraph=drawg;
	setPreferredSize(new Dimension(dx,dy));
	setBackground (Color.gray);
	
	noDistortionButton=new JRadioButton("no distortion");
	noDistortionButton.setMnemonic(KeyEvent.VK_B);
	noDistortionButton.setActionCommand("no distortion");
	showDistortionButton=new JRadioButton("show distortion");
	showDistortionButton.setMnemonic(KeyEvent.VK_A);
	showDistortionButton.setActionCommand("show distortion");
	// Show distortion and both check boxes start selected; the constructor writes none of
	// drawgraph's flags, so they change only once a widget is used.
	showDistortionButton.setSelected(true);
	distortionGroup=new ButtonGroup();
	distortionGroup.add(noDistortionButton);
	distortionGroup.add(showDistortionButton);
	
	checkRemovedEdges=new JCheckBox("show removed edges");
	checkColoredNewEdges=new JCheckBox("color new edges");
	checkRemovedEdges.setSelected(true);
	checkColoredNewEdges.setSelected(true);
	rotateLeft=new JButton("rotate");
	
	noDistortionButton.addActionListener(this);
	showDistortionButton.addActionListener(this);
	checkRemovedEdges.addItemListener(this);
	checkColoredNewEdges.addItemListener(this);
	rotateLeft.addActionListener(this);
	
	add(checkRemovedEdges);
	add(checkColoredNewEdges);
	add(new JLabel("Select vertex rendering"));
	add(noDistortionButton);
	add(showDistortionButton);
	add(rotateLeft);

	
}

public void actionPerformed(ActionEvent e) {

	if (e.getSource()==showDistortionButton) 
	{
		drawgraph.showDistortion=true;
	}   
	if (e.getSource()==noDistortionButton) 
	{
		drawgraph.showDistortion=false;
	}
	if (e.getSource()==rotateLeft) 
	{
		// Each press passes the fixed angle Math.PI/10, so twenty presses add up to 2*Math.PI.
		drawgraph.layout.rotate2D(Math.PI/10);
	}
   
    repaint();
    drawgraph.repaint();
   
}


public void itemStateChanged(ItemEvent e) {
// Only the two check boxes register this listener. Each flag is set to its box's new selection
// state, and no repaint is requested here, so the change appears on drawgraph's next repaint.
Object source = e.getItemSelectable();
	
	if (source == checkRemovedEdges) {
		if (!checkRemovedEdges.isSelected()) {
		    	drawgraph.drawRemovedEdges=false;
		    }
		else {
			drawgraph.drawRemovedEdges=true;
		    }
	}
	if (source == checkColoredNewEdges) {
		if (!checkColoredNewEdges.isSelected()) {
		    	drawgraph.drawColoredNewEdges=false;
		    }
		else {
			drawgraph.drawColoredNewEdges=true;
		    }
	}
}
	
public void repaintButtons() {
    
}
public void stateChanged(ChangeEvent e) {
}

}
