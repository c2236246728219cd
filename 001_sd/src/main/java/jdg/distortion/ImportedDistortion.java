package jdg.distortion;

import java.io.File;

import jdg.graph.GraphSequence;

import tc.TC;

/**
 * Distortion read from files (precomputed): one value per line, in vertex-index order,
 * as written by ComputeDistortion and by "export distortion".
 * The file of graph i is the name of its network without its extension (4 characters) followed by suffix,
 * e.g. "g1_np_k0.500_w0.350.txt".
 */
public class ImportedDistortion extends GraphDistortion
{
	protected String suffix;

	public ImportedDistortion(GraphSequence graphS, String suffix_) 
	{
		sequence = graphS;
		int sz = sequence.graphs.length;
		int n = sequence.graphs[0].vertices.size();
		distortion = new double[sz][n];
		maxDistortion = new double[sz];
		suffix = suffix_;
	}
	
	/**
	 * Reads the distortion of all graphs; a graph without file keeps a zero distortion
	 */
	@Override
	public void compute() 
	{
		for (int i = 0; i < sequence.graphs.length; i++) {compute(i, i);}
	}
	
	/**
	 * Reads the distortion of graph targetIndex from its file (sourceIndex is not used)
	 */
	@Override
	public void compute(int sourceIndex, int targetIndex) 
	{
		String networkName = sequence.files[targetIndex];
		String filename = networkName.substring(0,networkName.length()-4) + suffix;
		if (!new File(filename).exists()) 
		{
			System.out.println("Warning: no distortion file "+filename+" for G"+targetIndex);
			return;
		}
		System.out.print("Reading distortion from "+filename+"...");
		TC.lectureDansFichier(filename);
		int v = 0;
		while (!TC.finEntree()) 
		{
			String[] tab = TC.motsDeChaine(TC.lireLigne());
			if (tab.length > 0) {distortion[targetIndex][v++] = Double.parseDouble(tab[0]);}
		}
		TC.lectureEntreeStandard();
		maxDistortion[targetIndex] = getMaxInArray(distortion[targetIndex]);
		System.out.println("done");
	}
	
	@Override
	public String toString() 
	{
		return "imported";
	}
}
