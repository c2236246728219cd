/*
 * Holds the per-iteration series recorded for one named algorithm run and writes any series to a
 * text file as two columns. save writes the list position or a matching time value before each
 * entry, through TC's file output, then switches TC back to standard output.
 */
package sd.util;

import java.util.LinkedList;

import tc.TC;

public class Stat {
	
	
	public String algo; 
	public LinkedList<Double> angleMean;
	public LinkedList<Double> edgeLength;
	public LinkedList<Double> energy;
	public LinkedList<Double> time;
	public boolean timed;
	/**
	 * Allocated only when timed is true and null otherwise, so callers must check timed before
	 * adding to them.
	 */
	public LinkedList<Double> timeAttractive;
	public LinkedList<Double> timeRepulsive;
	public LinkedList<Double> ratioArea;
	public LinkedList<Double> crossing;
	
	public int IterationCountNullCrossing;
	public double TimeNullCrossing;
	
	
	public Stat (String algo,boolean timed){
		this.algo=algo;
		angleMean = new LinkedList<Double>();
		edgeLength = new LinkedList<Double>();
		energy = new LinkedList<Double>();
		time =new LinkedList<Double>();
		this.timed= timed;
		if (this.timed){
		this.timeAttractive = new LinkedList<Double>();
		this.timeRepulsive = new LinkedList<Double>();
		}
		else{
			this.timeAttractive=null;
			this.timeRepulsive=null;
		}
		
		ratioArea = new LinkedList<Double>();
		crossing = new LinkedList<Double>();
		// Both crossing counters start at -1.
		IterationCountNullCrossing=-1;
		this.TimeNullCrossing=-1;
		
	}
	
	public static void save (String filename, LinkedList<Double>liste){
		System.out.print("Saving data to file "+filename+"...");
		TC.ecritureDansNouveauFichier(filename);
		int count=0;
		for (Double d : liste){
			TC.println(count+" "+d);
			count ++;
		}
		TC.ecritureSortieStandard();
		System.out.println("done");
	}
	
	/**
	 * Writes time.get(count) beside each value, so time must have at least as many entries as
	 * liste, or get throws. Each get walks the linked list.
	 */
	public static void save (String filename, LinkedList<Double>liste, LinkedList<Double> time){
		System.out.println("Saving data to file "+filename+"...");
		TC.ecritureDansNouveauFichier(filename);
		int count=0;
		for (Double d : liste){
			TC.println(time.get(count) + " "+ d);
			count ++;
		}
		TC.ecritureSortieStandard();
		System.out.print("done");
	}
	
	
	

}
