/*
 * Reads the node-pinning parameters k and wI from two text fields and, when the button fires,
 * passes them to drawgraph.nodePinning, runs its computation and selects it as the shown
 * distortion. The fields start as "k=   0.5" and "wI=   0.35", and the extract methods accept only
 * text keeping that prefix shape. computeAllPinningWeights sweeps a grid of k and wI values and
 * writes one distortion file per input graph for each pair, naming files through approxNumber and
 * writing them through exportVector.
 */
package jdg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import tc.TC;

public class PanelNodePinning extends Panel implements ActionListener, ItemListener, ChangeListener{

JButton computeNodePinning;
JTextField kField;
JTextField wInitialField;
DrawGraph drawgraph;
GraphControlBar graphControlBar;
public double k=0.5;
public double wInitial=0.35;


public PanelNodePinning(DrawGraph drawg, int dx, int dy)
{
	drawgraph=drawg;
	setPreferredSize(new Dimension(dx,dy));
	setBackground (Color.gray);
	
	
	computeNodePinning=new JButton ("compute node pinning");
	computeNodePinning.setToolTipText("Compute node pinning (for all input networks)");
	
	kField=new JTextField ("k=   "+k);
	wInitialField=new JTextField ("wI=   "+wInitial);


	computeNodePinning.addActionListener(this);
	kField.addActionListener(this);
	wInitialField.addActionListener(this);
	
	add(new JLabel ("node pinning"));
	add(kField);
	add(wInitialField);
	add(computeNodePinning);

	
}

public void actionPerformed(ActionEvent e) {

	// Enter in either text field also reaches this method but matches no branch, so the fields are
	// read only when the button fires.
	if (e.getSource()==computeNodePinning) 
	{
		drawgraph.selectedDistortion="NodePinning";
		k=extractK(kField.getText());
		wInitial=extractWInitial(wInitialField.getText());
		drawgraph.nodePinning.setK(k);
		drawgraph.nodePinning.setWInitial(wInitial);
		drawgraph.nodePinning.compute();
	}
	
   
    repaint();
    drawgraph.repaint();
   
}


	public void itemStateChanged(ItemEvent e) {
	}
	public void stateChanged(ChangeEvent e) {
	}

	
	
	public void repaintButtons() {
    
    }
	
	private double extractK (String p_k)
	{
	    // The text must begin with "k= " and be at least four characters long; for the default "k=
	    // 0.5" the second element of the TC.motsDeChaine result is parsed. Any other shape throws
	    // an Error, which escapes actionPerformed.
	    if (p_k.length()>=4 && p_k.substring(0,3).equals("k= ")) {
		String[] tabFrom=TC.motsDeChaine(p_k);
		return Double.parseDouble (tabFrom[1]);
	    }
	    else
	    {
		throw new Error("Wrong input string: the string must be of the form: k=  x");
	    }
	}
	
	private double extractWInitial (String p_wInitial)
	{
	    // Same check as extractK, with the four-character prefix "wI= " and a minimum length of
	    // six.
	    if (p_wInitial.length()>=6 && p_wInitial.substring(0,4).equals("wI= ")) {
		String[] tabFrom=TC.motsDeChaine(p_wInitial);
		return Double.parseDouble (tabFrom[1]);
	    }
	    else
	    {
		throw new Error("Wrong input string: the string must be of the form: wI=  x");
	    }
	}

	
	public void computeAllPinningWeights()
	{
	    System.out.println("Exporting all node-pinning distortions");
	    int m;
	    double[] distortion;
	    double deltaK=0.05;
	    double deltaW=0.05;
	    double N=20;
	    double valueW=0, valueK=0;
	    
	    // wI steps through 0, 0.05, ..., 0.95 in the outer loop, and k restarts at 0 for each, so
	    // the computation runs 400 times.
	    for (int i=0;i<N;i++) {
		valueK=0;
		for(int p=0;p<N;p++){
			drawgraph.nodePinning.setK(valueK);
			drawgraph.nodePinning.setWInitial(valueW);
			drawgraph.nodePinning.compute();
		
			
			m=drawgraph.inputGraphs.nFiles;
		
			// Index 0 is skipped: with nFiles=3, files G1 and G2 are written per pair, e.g.
			// output/G1_node-pinning-distortion_k0.10_w0.05.txt.
			for (int j=1;j<m;j++){
		
			    distortion=drawgraph.nodePinning.get(j);
		
			    String filename="G"+j;
			    
			    filename="output/"+filename+"_node-pinning-distortion_k"+approxNumber(valueK, 2)+"_w"+approxNumber(valueW, 2)+".txt";
			    
			    exportVector(distortion,filename);
		
			}
			valueK+=deltaK;
		}
		valueW+=deltaW;
	    }
	}
	
	public void exportVector(double[] values, String filename)
	{
	    System.out.print("\tExporting vertex-age distortion to ("+filename+")...");
	    TC.ecritureDansNouveauFichier(filename);
	    for(int i=0;i<values.length;i++) {
		    
		    TC.println(values[i]);
	    }
	    TC.ecritureSortieStandard();
	    System.out.println("done");
	}
	
	private static String approxNumber(double x, int n)
	{
	    // For n=2 the format is "%.2f", which rounds away the drift of the repeated 0.05
	    // additions; the decimal mark follows the default locale.
	    String format="%."+n+"f";

	    return String.format(format, x);
    
	}
	
}
