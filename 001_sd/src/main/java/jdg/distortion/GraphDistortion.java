package jdg.distortion;

import jdg.graph.GraphSequence;

/**
 * A distortion: one value per vertex for each graph of a sequence
 */
public abstract class GraphDistortion {

	public GraphSequence sequence;			// the input graphs
	public double[][] distortion;			// distortion[i][v]: distortion of vertex v in graph i
	public double[] maxDistortion;			// maxDistortion[i]: maximal distortion in graph i

	/**
	 * Computes the distortion of all graphs of the sequence
	 */
	public abstract void compute();

	/**
	 * Computes the distortion of the graph targetIndex with respect to the graph sourceIndex
	 */
	public abstract void compute(int sourceIndex, int targetIndex);

	/**
	 * @return the distortion of the vertices of graph i
	 */
	public double[] get(int i) {
		return distortion[i];
	}

	/**
	 * @return the maximal distortion of graph i
	 */
	public double getMaxDistortion(int i) {
		return maxDistortion[i];
	}

	public double getMaxInArray(double[] v) {
		double max = v[0];
		for (int i=1; i<v.length; i++) {
			if (v[i] > max) max = v[i];
		}
		return max;
	}

	public int getMaxInArray(int[] v) {
		int max = v[0];
		for (int i=1; i<v.length; i++) {
			if (v[i] > max) max = v[i];
		}
		return max;
	}

}
