/*
 * Drives drawgraph.spectralMeasure. Buttons precompute basis vectors (eigenvectors through Jama or
 * MTJ, or clustering basis functions), then compute an area-based or conformal distortion, or
 * switch to a distortion imported for all networks. The area-based button starts disabled and is
 * enabled by any precompute button or by import; the conformal button is enabled only by import.
 * The k slider sets how many basis vectors the measure uses and bounds the second slider, whose
 * value becomes numberEigenfunctions. Radio buttons set the optimization direction and energy
 * type, and the verbosity box is read only when a distortion is computed.
 */
package jdg;

import JalmeVan.linearalgebra.MatrixUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import tc.TC;

public class PanelSpectralMeasure extends Panel implements ActionListener, ItemListener, ChangeListener{
JButton computeEigenvectorsJama;
JButton computeEigenvectorsMTJ;
JButton importEigenvectors;
JButton importDistortionButton;
JButton computeAreaDistortion;
JButton computeConformalDistortion;
JButton computeClustering;

JSlider kEingenvalues;
JSlider kEigenvectorsSO;
JLabel kLabel;
JLabel distortionLabel;
JTextField kMaxField;
JTextField clusteringResolution;
JCheckBox checkVerbosity;
JRadioButton radioButtonMax;
JRadioButton radioButtonMin;
ButtonGroup optimizationGroup;
JRadioButton radioButtonEnergyRatio;
JRadioButton radioButtonEnergyDifferencePlus;
JRadioButton radioButtonEnergyDifferenceMinus;
ButtonGroup energyGroup;

DrawGraph drawgraph;
GraphControlBar graphControlBar;
/**
 * Starting upper bound for both sliders; it is replaced by the count typed in kMaxField on an MTJ
 * run, or by spectralMeasure.kMax after a Jama run.
 */
private int kMax=30;


public PanelSpectralMeasure(DrawGraph drawg, int dx, int dy)
{
	drawgraph=drawg;
	setPreferredSize(new Dimension(dx,dy));
	setBackground (Color.gray);
	
	
	computeEigenvectorsJama=new JButton ("run Jama");
	computeEigenvectorsJama.setToolTipText("Compute eigenvectors with Jama library (not efficient for large networks: n>1500)");
	computeEigenvectorsMTJ=new JButton ("run MTJ");
	computeEigenvectorsMTJ.setToolTipText("Compute kMax eigenvectors with MTJ library (not efficient for small networks: n<100)");
	computeClustering=new JButton ("Clustering");
	computeClustering.setToolTipText("Run clustering algorithm");

	importEigenvectors=new JButton ("import");
	importEigenvectors.setEnabled(false);
	importEigenvectors.setToolTipText("Import eigenvectors from file (for large networks)");
	importDistortionButton=new JButton("import dist.");
	importDistortionButton.setToolTipText("Import distortion from files (for all networks)");
	computeAreaDistortion=new JButton ("area based");
	computeAreaDistortion.setEnabled(false);
	computeAreaDistortion.setToolTipText("Compute area-based spectral distortion (for all input networks)");
	computeConformalDistortion=new JButton ("conformal");
	computeConformalDistortion.setEnabled(false);
	computeConformalDistortion.setToolTipText("Compute conformal spectral distortion (for all input networks)");
	

	// Range 1..kMax with start value kMax/5, i.e. 6 for the initial kMax of 30.
	kEingenvalues=new JSlider(JSlider.HORIZONTAL,1,kMax,kMax/5);
	kEingenvalues.setMajorTickSpacing(9);
	kEingenvalues.setMinorTickSpacing(1);
	kEingenvalues.setPreferredSize(new Dimension(180,35));
	kEingenvalues.setPaintTicks(true);
	kEingenvalues.setPaintLabels(true);
	
	kEigenvectorsSO=new JSlider(JSlider.HORIZONTAL,1,kMax,1);
	kEigenvectorsSO.setMajorTickSpacing(9);
	kEigenvectorsSO.setMinorTickSpacing(1);
	kEigenvectorsSO.setPreferredSize(new Dimension(180,35));
	kEigenvectorsSO.setPaintTicks(true);
	kEigenvectorsSO.setPaintLabels(true);
	
	// Reads drawgraph.k, so drawgraph must already be assigned above.
	kLabel=new JLabel("k= "+this.drawgraph.k);
	kLabel.setPreferredSize(new Dimension(50,20));
	distortionLabel=new JLabel("distortion: no distortion");
	// The default text "kMax=   30" matches the prefix extractKMax requires.
	kMaxField=new JTextField ( "kMax=   "+kMax);
	clusteringResolution=new JTextField("1.0");
	
	checkVerbosity=new JCheckBox("print matrix computations");
	checkVerbosity.setSelected(false);
	
	radioButtonMax=new JRadioButton("maximization");
	radioButtonMax.setActionCommand("max");
	radioButtonMax.setSelected(true);
	radioButtonMin=new JRadioButton("minimization");
	radioButtonMin.setActionCommand("min");
	optimizationGroup=new ButtonGroup();
	optimizationGroup.add(radioButtonMax); 
	optimizationGroup.add(radioButtonMin);

	radioButtonEnergyRatio=new JRadioButton("ratio");
	radioButtonEnergyRatio.setActionCommand("ratio");
	radioButtonEnergyRatio.setSelected(true);	
	radioButtonEnergyDifferencePlus=new JRadioButton("diff +");
	radioButtonEnergyDifferencePlus.setActionCommand("differencePlus");
	radioButtonEnergyDifferenceMinus=new JRadioButton("diff -");
	radioButtonEnergyDifferenceMinus.setActionCommand("differenceMinus");
	energyGroup=new ButtonGroup();
	energyGroup.add(radioButtonEnergyRatio); 
	energyGroup.add(radioButtonEnergyDifferencePlus);
	energyGroup.add(radioButtonEnergyDifferenceMinus);

	
	computeEigenvectorsJama.addActionListener(this);
	computeEigenvectorsMTJ.addActionListener(this);
	computeClustering.addActionListener(this);
	importEigenvectors.addActionListener(this);
	importDistortionButton.addActionListener(this);
	computeAreaDistortion.addActionListener(this);
	computeConformalDistortion.addActionListener(this);
	kEingenvalues.addChangeListener(this);
	kEigenvectorsSO.addChangeListener(this);
	kMaxField.addActionListener(this);
	clusteringResolution.addActionListener(this);
	// itemStateChanged is empty, so toggling this box has no immediate effect; the distortion
	// buttons read its state when they run.
	checkVerbosity.addItemListener(this);
	
	radioButtonMax.addActionListener(this);
	radioButtonMin.addActionListener(this);
	radioButtonEnergyRatio.addActionListener(this);
	radioButtonEnergyDifferencePlus.addActionListener(this);
	radioButtonEnergyDifferenceMinus.addActionListener(this);
	

	add(computeEigenvectorsJama);
	add(importEigenvectors);
	add(computeEigenvectorsMTJ);
	add(computeClustering);
	add(kMaxField);
	add(clusteringResolution);
	add (new JLabel ("-- spectral measure computation --"));
	add(checkVerbosity);
	add(kLabel);
	add (kEingenvalues);
	add (kEigenvectorsSO);
	add (radioButtonMax);
	add (radioButtonMin);
	add (new JLabel("energy"));
	add (radioButtonEnergyRatio);
	add (radioButtonEnergyDifferencePlus);
	add (radioButtonEnergyDifferenceMinus);
	add(computeAreaDistortion);
	add(computeConformalDistortion);
	add(importDistortionButton);
	add(distortionLabel);
}

public void actionPerformed(ActionEvent e) {
double maxDistortion;
	// The branches are independent if-blocks keyed on the event source, and each event has one
	// source, so at most one branch runs. Enter in kMaxField or clusteringResolution matches none
	// of them and only repaints.
	if (e.getSource()==computeAreaDistortion) 
	{
			drawgraph.spectralMeasure.setOperator("AreaBased");
			drawgraph.spectralMeasure.setVerbosity(checkVerbosity.isSelected());
			drawgraph.spectralMeasure.compute();
		    // The maximum is fetched only for index drawgraph.fileCounter, so the label reflects
		    // one input graph.
		    maxDistortion=drawgraph.spectralMeasure.getMaxDistortion(drawgraph.fileCounter);
		    distortionLabel.setText("Max distortion: "+MatrixUtilities.approxNumber(maxDistortion));
		    drawgraph.selectedDistortion="SpectralBased";
	}
		  
	if (e.getSource()==computeConformalDistortion) 
	{
		drawgraph.spectralMeasure.setOperator("Conformal");
		drawgraph.spectralMeasure.setVerbosity(checkVerbosity.isSelected());		
		drawgraph.spectralMeasure.compute();
	    maxDistortion=drawgraph.spectralMeasure.getMaxDistortion(drawgraph.fileCounter);
	    distortionLabel.setText("Max distortion: "+MatrixUtilities.approxNumber(maxDistortion));
	    drawgraph.selectedDistortion="SpectralBased";
	}
	
	if (e.getSource()==importDistortionButton) 
	{
		drawgraph.selectedDistortion="ImportedDistortion";	    
	    // Only switches the shown distortion and reads its maximum; nothing is computed here.
	    maxDistortion=drawgraph.importedDistortion.getMaxDistortion(drawgraph.fileCounter);
	    distortionLabel.setText("Max distortion (precomputed): "+MatrixUtilities.approxNumber(maxDistortion));
	}
	
	if (e.getSource()==computeEigenvectorsJama) 
	{
		drawgraph.spectralMeasure.precomputeEigenvectorsJama();
		// Jama decides the count itself, so kMax is read back from the measure to size the slider.
		kMax=drawgraph.spectralMeasure.kMax;
		kEingenvalues.setMaximum(kMax);
		// With kMax=200, major ticks fall every 40 and minor ticks every 2; labels are hidden
		// above 100.
		kEingenvalues.setMajorTickSpacing(kMax/5);
		kEingenvalues.setMinorTickSpacing(kMax/80);
		if (kMax>100) {
			kEingenvalues.setPaintLabels(false);
		}
		else {
			kEingenvalues.setPaintLabels(true);
		}
		kEingenvalues.repaint();
		computeAreaDistortion.setEnabled(true);
	}
	   
	if (e.getSource()==computeEigenvectorsMTJ) 
	{
		// The count comes from the text field; text without the "kMax= " prefix throws an Error
		// before any computation.
		kMax=extractKMax(kMaxField.getText());
		drawgraph.spectralMeasure.precomputeEigenvectorsMTJ(kMax);		
		kEingenvalues.setMaximum(kMax);
		kEingenvalues.setMajorTickSpacing(kMax/5);
		kEingenvalues.repaint();
		computeAreaDistortion.setEnabled(true);
	}
	
	if (e.getSource()==computeClustering)
	{
		// The field is parsed as a bare number, so a malformed value throws NumberFormatException
		// before clustering runs.
		double resolution=Double.parseDouble(clusteringResolution.getText());
		drawgraph.spectralMeasure.precomputeClusteringBasisFunctions(resolution);
		// The slider maximum comes from the kMaxField text, not from the clustering result.
		int nClusters=extractKMax(kMaxField.getText());
		kEingenvalues.setMaximum(nClusters);
		kEingenvalues.setMajorTickSpacing(nClusters);
		kEingenvalues.repaint();
		computeAreaDistortion.setEnabled(true);
	}
	   
	if (e.getSource()==importEigenvectors) 
	{
		System.out.println("Warning: importing eigenvectors not still supported");
		computeAreaDistortion.setEnabled(true);
		computeConformalDistortion.setEnabled(true);
	}
	
	
	// Each radio button passes the same string as its action command; the ButtonGroups keep one
	// selection per group.
	if (e.getSource()==radioButtonMax){
		drawgraph.spectralMeasure.setOptimization("max");
	}
	if (e.getSource()==radioButtonMin){
		drawgraph.spectralMeasure.setOptimization("min");
	}
	if (e.getSource()==radioButtonEnergyRatio){
		drawgraph.spectralMeasure.setEnergyType("ratio");
	}
	if (e.getSource()==radioButtonEnergyDifferencePlus){
		drawgraph.spectralMeasure.setEnergyType("differencePlus");
	}
	if (e.getSource()==radioButtonEnergyDifferenceMinus){
		drawgraph.spectralMeasure.setEnergyType("differenceMinus");
	}
    
   
    repaint();
    drawgraph.repaint();
   
}


	public void itemStateChanged(ItemEvent e) {}
	
	public void repaintButtons() {
    
    }
	
	public void stateChanged(ChangeEvent e) {
	    // Only the two sliders register this listener, so the cast holds.
	    JSlider source = (JSlider)e.getSource();
	    // Runs only once a drag ends, so intermediate positions trigger no update.
	    if (!source.getValueIsAdjusting()) {
		// The k slider is read whichever slider moved, so moving the second slider re-applies k as
		// well.
		int kValue = kEingenvalues.getValue();
		drawgraph.k=kValue;
		kLabel.setText("k= "+ drawgraph.k);
		drawgraph.spectralMeasure.setK(drawgraph.k);
		// Lowering the maximum clamps the second slider's value, which can fire this listener
		// again. For example, with k=6 and the second slider at 10, it drops to 6 and
		// numberEigenfunctions becomes 6.
		kEigenvectorsSO.setMaximum(kValue);
		drawgraph.spectralMeasure.numberEigenfunctions=kEigenvectorsSO.getValue();
	    }
	}
	
	private int extractKMax (String p_kMax)
	{
	    // Requires the six characters "kMax= " and a length of at least seven; the second element
	    // of the TC.motsDeChaine result is parsed as an int, and text that is not an integer there
	    // throws NumberFormatException.
	    if (p_kMax.length()>=7 && p_kMax.substring(0,6).equals("kMax= ")) {
		String[] tabFrom=TC.motsDeChaine(p_kMax);
		return Integer.parseInt(tabFrom[1]);
	    }
	    else
	    {
		throw new Error("Wrong input string: the string must be of the form: kMax=  n");
	    }
	}

	
}
