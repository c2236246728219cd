/*
 * Reads beta from a text field that starts as "beta=   0.68", runs drawgraph.vertexAge with it,
 * and then selects that distortion for display. computeAllVertexAges sweeps beta over 100 values
 * and writes one file per input graph for each value, naming files through approxNumber and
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

public class PanelVertexAge extends Panel implements ActionListener, ItemListener, ChangeListener{

JButton computeVertexAge;
JTextField betaField;
private double beta=0.68;

DrawGraph drawgraph;
GraphControlBar graphControlBar;


public PanelVertexAge(DrawGraph drawg, int dx, int dy)
{
	drawgraph=drawg;
	setPreferredSize(new Dimension(dx,dy));
	setBackground (Color.gray);
	
	
	computeVertexAge=new JButton ("compute vertex age");
	computeVertexAge.setToolTipText("Compute vertex age (for all input networks)");
	
	betaField=new JTextField ("beta=   "+beta);

	computeVertexAge.addActionListener(this);
	betaField.addActionListener(this);
	
	add(new JLabel ("vertex age"));
	add(betaField);
	add(computeVertexAge);

	
}

public void actionPerformed(ActionEvent e) {

	// Enter in betaField also reaches this method but matches no branch, so it only repaints.
	if (e.getSource()==computeVertexAge) 
	{
		beta=extractBeta(betaField.getText());		
		drawgraph.vertexAge.setBeta(beta);
		drawgraph.vertexAge.compute();
		// Switched once computed, so a rejected text leaves the shown distortion as it was.
		drawgraph.selectedDistortion="VertexAge";
	}
	
   
    repaint();
    drawgraph.repaint();
   
}


	public void itemStateChanged(ItemEvent e){
	}
	public void stateChanged(ChangeEvent e){
	}

	
	
	public void repaintButtons() {
    
    }
	
	private double extractBeta (String p_beta)
	{
	    // Needs the prefix "beta= " and at least seven characters; any other text throws an Error
	    // before setBeta, so vertexAge keeps its previous beta.
	    if (p_beta.length()>=7 && p_beta.substring(0,6).equals("beta= ")) {
		String[] tabFrom=TC.motsDeChaine(p_beta);
		return Double.parseDouble (tabFrom[1]);
	    }
	    else
	    {
		throw new Error("Wrong input string: the string must be of the form: beta=  x");
	    }
	}

	
	public void computeAllVertexAges()
	{
	    System.out.println("Exporting all vertex-age distortions");
	    int m;
	    double[] distortion;
	    double delta=0.05;
	    double N=100;
	    double x=0;
	    
	    // beta runs through 0, 0.05, ..., 4.95. Index 0 is skipped, so with nFiles=3 each beta
	    // writes G1 and G2, e.g. output/G1_vertex-age-distortion_b0.05.txt.
	    for (int i=0;i<N;i++) {
		drawgraph.vertexAge.setBeta(x);
		drawgraph.vertexAge.compute();
		m=drawgraph.inputGraphs.nFiles;
	
		for (int j=1;j<m;j++){
	
		    // Reads vertexAge, whatever distortion is shown.
		    distortion=drawgraph.vertexAge.get(j);
	
		    String filename="G"+j;
		    
		    filename="output/"+filename+"_vertex-age-distortion_b"+approxNumber(x, 2)+".txt";
		    
		    exportVector(distortion,filename);
	
		}
	    x+=delta;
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
	    // For n=2 the format is "%.2f", which rounds away the drift of x+=0.05 so names keep two
	    // decimals; the decimal mark follows the default locale.
	    String format="%."+n+"f";

	    return String.format(format, x);
    
	}
	
}
