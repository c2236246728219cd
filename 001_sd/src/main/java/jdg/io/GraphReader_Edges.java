package jdg.io;

import java.util.ArrayList;

import jdg.graph.AdjacencyListGraph;

import tc.TC;

/**
 * Reads an edge list: one edge "u v" per line, nodes numbered from 0.
 * The graph has max(index)+1 nodes.
 */
public class GraphReader_Edges extends GraphReader {

	public AdjacencyListGraph read(String filename) {
		System.out.print("Reading edge list " + filename + "...");
		ArrayList<int[]> edges = new ArrayList<int[]>();
		int n = 0;

		TC.lectureDansFichier(filename);
		while (!TC.finEntree()) {
			String[] tab = TC.motsDeChaine(TC.lireLigne());
			if (tab.length >= 2) {
				int u = Integer.parseInt(tab[0]);
				int v = Integer.parseInt(tab[1]);
				edges.add(new int[] { u, v });
				n = Math.max(n, Math.max(u, v) + 1);
			}
		}
		TC.lectureEntreeStandard();

		AdjacencyListGraph g = createNodes(n);
		for (int[] e : edges)
			g.addEdge(g.getNode(e[0]), g.getNode(e[1]));
		System.out.println("done (" + n + " nodes, " + edges.size() + " edges)");
		return g;
	}

}
