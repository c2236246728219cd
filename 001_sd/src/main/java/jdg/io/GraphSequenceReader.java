package jdg.io;

import java.util.ArrayList;
import java.util.Random;

import Jcg.geometry.Point_3;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.GraphSequence;
import jdg.graph.Node;

import tc.TC;

/**
 * Reads a sequence of graphs from a network list: one graph file per line (a path relative to the
 * working directory), read according to its extension (.txt/.edges, .off/.OFF, .mtx).
 * All graphs get the same number of nodes n (the largest over the files): a vertex absent from a file
 * is an isolated node of that graph. Node i gets the same random initial position in every graph,
 * inside the frame [0, sizeX] x [0, sizeY].
 */
public class GraphSequenceReader {

	private String source; // the network list
	private int sizeX, sizeY; // the frame of the initial positions

	public GraphSequenceReader(String source, int sizeX, int sizeY) {
		this.source = source;
		this.sizeX = sizeX;
		this.sizeY = sizeY;
	}

	public GraphSequence getGraphSequence() {
		System.out.println("Reading network list " + source);
		ArrayList<String> files = new ArrayList<String>();
		TC.lectureDansFichier(source);
		while (!TC.finEntree()) {
			String[] tab = TC.motsDeChaine(TC.lireLigne());
			if (tab.length > 0)
				files.add(tab[0]);
		}
		TC.lectureEntreeStandard();

		AdjacencyListGraph[] graphs = new AdjacencyListGraph[files.size()];
		int n = 0;
		for (int i = 0; i < graphs.length; i++) {
			graphs[i] = getReader(files.get(i)).read(files.get(i));
			n = Math.max(n, graphs[i].sizeVertices());
		}

		Random generator = new Random(1);
		double[][] positions = new double[n][2];
		for (int j = 0; j < n; j++) {
			positions[j][0] = sizeX * generator.nextDouble();
			positions[j][1] = sizeY * generator.nextDouble();
		}
		for (AdjacencyListGraph g : graphs) {
			for (int j = g.sizeVertices(); j < n; j++)
				g.addNode(new Node(j));
			for (Node u : g.vertices)
				u.setPoint(new Point_3(positions[u.index][0], positions[u.index][1], 0.0));
		}
		System.out.println(graphs.length + " graphs with " + n + " nodes");
		return new GraphSequence(graphs, files.toArray(new String[0]));
	}

	private static GraphReader getReader(String filename) {
		if (filename.endsWith(".off") || filename.endsWith(".OFF"))
			return new GraphReader_OFF();
		if (filename.endsWith(".mtx"))
			return new GraphReader_MTX();
		return new GraphReader_Edges();
	}

}
