/*
 * Builds a panel that writes the current graph, its colours and its distortion values to files
 * under output/, and extracts a region around the selected node. Graph data comes from the static
 * DrawGraph.inputGraphs at drawgraph.fileCounter, the graph the drawing is showing. Region
 * extraction stores its result in drawgraph.region, which the drawing shows after the repaint. For
 * every graph after the first it also writes energy samples through exportEnergiesToFile.
 */
package jdg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jdg.evaluation.RegionExtraction;
import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;
import jdg.io.ExportToIpe;
import jdg.io.GraphWriter;
import jdg.io.GraphWriter_Edges;
import jdg.io.GraphWriter_GEXF;
import jdg.io.GraphWriter_MTX;
import jdg.io.GraphWriter_Pajek;

import tc.TC;

public class PanelExportLayout extends Panel implements ActionListener, ItemListener, ChangeListener  {

	DrawGraph drawgraph; // input drawing: graph + layout
	
	JButton buttonExportGexf;
	JButton buttonExportEdges;
	JButton buttonExportMtx;
	JButton buttonExportPajek;
	JButton buttonExportIpe;
	JButton buttonExportDistortion;
	JButton buttonExtractRegion;
	JButton buttonResetRegion;
	JTextField nRegionField;
	
	// constructor
	public PanelExportLayout(DrawGraph drawgraph, int width, int height) {
		this.drawgraph = drawgraph;
		setPreferredSize(new Dimension(width, height));
		setBackground(Color.gray);
		
		buttonExportGexf = new JButton("export network Gexf");
		buttonExportEdges = new JButton("export network Edges");
		buttonExportMtx = new JButton("export network Mtx");
		buttonExportPajek = new JButton("export network Pajek");
		buttonExportIpe = new JButton("export layout Ipe");
		buttonExportDistortion = new JButton("export distortion");
		buttonExtractRegion = new JButton("extract region");
		buttonExtractRegion.setToolTipText("Extract region according to graph distortion");
		buttonResetRegion = new JButton("reset region");
		buttonResetRegion.setToolTipText("Reset the region (empty set of vertices)");
		// The text keeps its spaces; actionPerformed strips every space before parsing, so " 10 "
		// reads as 10.
		nRegionField = new JTextField(" 10 ");
		
		buttonExportGexf.addActionListener(this);
		buttonExportEdges.addActionListener(this);
		buttonExportMtx.addActionListener(this);
		buttonExportPajek.addActionListener(this);
		buttonExportIpe.addActionListener(this);
		buttonExportDistortion.addActionListener(this);
		buttonExtractRegion.addActionListener(this);
		// Pressing Enter in the field matches no branch, so it only triggers the repaint at the
		// end of actionPerformed.
		nRegionField.addActionListener(this);
		buttonResetRegion.addActionListener(this);
		
		add(new JLabel("Export Layout/Distortion"));
		add(buttonExportGexf);
		add(buttonExportEdges);
		add(buttonExportMtx);
		add(buttonExportPajek);
		add(buttonExportIpe);
		add(buttonExportDistortion);
		add(buttonExtractRegion);
		add(nRegionField);
		add(buttonResetRegion);
	}
	
	public void actionPerformed(ActionEvent e){
		if(e.getSource()==buttonExportGexf) {
			this.exportNetworkToGexf();
			
			repaint();
			drawgraph.repaint();
		}
		
		if(e.getSource()==buttonExportEdges) {
			this.exportNetworkToEdges();
			
			repaint();
			drawgraph.repaint();
		}
		
		if(e.getSource()==buttonExportMtx) {
			this.exportNetworkToMtx();
			
			repaint();
			drawgraph.repaint();
		}
		
		if(e.getSource()==buttonExportPajek) {
			this.exportNetworkToPajek();
			
			repaint();
			drawgraph.repaint();
		}
		
		if(e.getSource()==buttonExportIpe) {
			this.exportLayoutToIpe();
			
			repaint();
			drawgraph.repaint();
		}
		
		if(e.getSource()==buttonExportDistortion) {
			this.exportDistortion();
			
			repaint();
			drawgraph.repaint();
		}
		
		if(e.getSource()==buttonExtractRegion) {
			// Text that is not an integer once spaces are removed makes parseInt throw
			// NumberFormatException, and the region is left unchanged.
			int nRegion = Integer.parseInt(nRegionField.getText().replaceAll(" ", ""));
			this.extractRegion(nRegion);
			
			repaint();
			drawgraph.repaint();
		}
		
		if(e.getSource()==buttonResetRegion) {
			drawgraph.region = null;
			
			repaint();
			drawgraph.repaint();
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
	

	public void exportNetworkToGexf(){
		// Fixed path: every export in this format goes to the same file, whichever graph is shown.
		String outputFile = "output/output.gexf";
		GraphWriter graphWriter = new GraphWriter_GEXF();
		graphWriter.write(DrawGraph.inputGraphs.getGraph(drawgraph.fileCounter), outputFile);
	}
	
	public void exportNetworkToEdges(){
		String outputFile = "output/output.edges";
		GraphWriter graphWriter = new GraphWriter_Edges();
		graphWriter.write(DrawGraph.inputGraphs.getGraph(drawgraph.fileCounter), outputFile);
	}
	
	public void exportNetworkToPajek(){
		String outputFile = "output/output.net";
		GraphWriter graphWriter = new GraphWriter_Pajek();
		graphWriter.write(DrawGraph.inputGraphs.getGraph(drawgraph.fileCounter), outputFile);
	}
	
	public void exportNetworkToMtx(){
		String outputFile = "output/output.mtx";
		// Vertex colours from computeAllVertexColor go to a second file next to the matrix.
		String colorsFile = "output/output_colors.mtx";
		GraphWriter_MTX graphWriter = new GraphWriter_MTX();
		graphWriter.write(DrawGraph.inputGraphs.getGraph(drawgraph.fileCounter), outputFile);
		graphWriter.encodeColors(drawgraph.computeAllVertexColor(), colorsFile);
	}
	
	public void exportLayoutToIpe(){
		// The name tag is the distortion's toString, or noDistortion when none is set; graph 3
		// without distortion gives output/network_3_noDistortion.ipe.
		String distortion = "noDistortion";
		if(drawgraph.getDistortion()!=null) distortion = drawgraph.getDistortion().toString();
		
		String filenameIpe = "network_"+drawgraph.fileCounter;
		filenameIpe = "output/"+filenameIpe+"_"+distortion+".ipe";
		AdjacencyListGraph g = DrawGraph.inputGraphs.getGraph(drawgraph.fileCounter);
		ExportToIpe exportIpe = new ExportToIpe();
		float[][] colors = drawgraph.computeAllVertexColor();
		exportIpe.write(g,colors,filenameIpe);
		System.out.println("done"); 
	}
	
	public void exportDistortion(){
		// Does nothing without a distortion; otherwise it takes the row for the current graph, so
		// graph 3 goes to output/network_3_distortion.txt.
		if(drawgraph.getDistortion()==null) return;
		double[] distortion = drawgraph.getDistortion().get(drawgraph.fileCounter);
		String filename = "network_"+drawgraph.fileCounter;
		filename = "output/"+filename+"_distortion"+".txt";
		exportVector(distortion, filename);
	}
	
	/**
	 * Prints a progress message to the console before and after passing each value, in index
	 * order, to TC.println.
	 */
	public void exportVector(double[] values, String filename){
		System.out.print("Exporting values to ("+filename+")...");
		TC.ecritureDansNouveauFichier(filename);
		for(int i=0;i<values.length;i++) TC.println(values[i]);
		TC.ecritureSortieStandard();
		System.out.println("done");
	}
	
	public void extractRegion(int nRegion){
		// Compares the current graph with the one before it; the first graph has none, so its
		// region is extracted without energies.
		if(drawgraph.getDistortion()==null) return;
		double[] distortion = drawgraph.getDistortion().get(drawgraph.fileCounter);
		AdjacencyListGraph g2 = DrawGraph.inputGraphs.getGraph(drawgraph.fileCounter);
		AdjacencyListGraph g1 = null;
		if(drawgraph.fileCounter>0) g1 = DrawGraph.inputGraphs.getGraph(drawgraph.fileCounter-1);
		// A region needs a seed; with no selected node any earlier region is cleared and nothing
		// is computed.
		Node seed = drawgraph.selectedNode;
		if(seed==null) {
			drawgraph.region = null;
			return;
		}
		
		RegionExtraction regionExtraction = new RegionExtraction();
		// The BFS result is stored on the drawing before the g1 check, which is what lets the
		// first graph still show its region.
		drawgraph.region = regionExtraction.BFS(g2, seed, nRegion, distortion);
		if(g1==null) return;
		regionExtraction.computeEnergy1(drawgraph.region, g1, g2);
		
		// export energies for a partial region from the seed
		exportEnergiesToFile(g1,g2,seed,distortion,nRegion,20,"output/Energies/energy");
	}
	
	/**
	 * Samples region sizes from delta up to nMaxRegion in steps of delta, rebuilds the BFS region
	 * from the seed for each size, and writes one energy per size to outputFile plus 1.txt and
	 * outputFile plus 2.txt, each after a header with the network file and nMax. With nMaxRegion
	 * 100 and nSamples 20, delta is 5 and sizes 5, 10, ..., 100 give 20 values; with 10 and 20,
	 * delta is 0, raised to 1, giving sizes 1 to 10.
	 */
	public void exportEnergiesToFile(AdjacencyListGraph g1,AdjacencyListGraph g2,Node seed,double[] distortion,
			int nMaxRegion, int nSamples, String outputFile){
		List<Node> region = null;
		
		int delta = nMaxRegion/nSamples;
		// sampling step must be positive, otherwise the loops below never end
		if(delta<1) delta = 1;
		// This check comes after delta is set but before either file is opened, so a missing seed
		// or graph writes nothing.
		if(seed==null||g1==null||g2==null) return;
		
		// compute energy 1
		TC.ecritureDansNouveauFichier(outputFile+"1.txt");
		TC.println("network: "+DrawGraph.inputGraphs.files[drawgraph.fileCounter]);
		TC.println("nMax= "+nMaxRegion);
		RegionExtraction regionExtraction = new RegionExtraction();
		for(int i=delta;i<=nMaxRegion;i+=delta){
			region = regionExtraction.BFS(g2, seed, i, distortion);
			double energy = regionExtraction.computeEnergy1(region, g1, g2);
			TC.println(energy);
		}
		TC.ecritureSortieStandard();
		
		// compute energy 2
		TC.ecritureDansNouveauFichier(outputFile+"2"+".txt");
		TC.println("network: "+DrawGraph.inputGraphs.files[drawgraph.fileCounter]);
		TC.println("nMax= "+nMaxRegion);
		// The second pass repeats the same sizes, so each line of the second file lines up with
		// the same region size in the first.
		for(int i=delta;i<=nMaxRegion;i+=delta){
			region = regionExtraction.BFS(g2, seed, i, distortion);
			double energy = regionExtraction.computeEnergy2(region, g1, g2);
			TC.println(energy);
		}
		TC.ecritureSortieStandard();
	}

}
