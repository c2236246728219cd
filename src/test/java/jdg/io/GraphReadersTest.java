package jdg.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.GraphSequence;
import jdg.graph.Node;

public class GraphReadersTest {

	@Test
	public void readsEachFormat() throws IOException {
		// edge list, 0-based: a 3x3 grid plus the diagonal (0,4)
		AdjacencyListGraph g = new GraphReader_Edges().read("data/graph.edges");
		assertEquals(9, g.sizeVertices());
		assertEquals(13, g.sizeEdges());
		assertTrue(g.adjacent(g.getNode(4), g.getNode(0)));
		assertEquals(5, g.getNode(4).degree());

		// Matrix Market, 1-based: entry (4,1) is the edge (3,0), the diagonal entry (3,3) is no edge
		g = new GraphReader_MTX().read("data/graph.mtx");
		assertEquals(6, g.sizeVertices());
		assertEquals(8, g.sizeEdges());
		assertTrue(g.adjacent(g.getNode(0), g.getNode(3)) && g.adjacent(g.getNode(3), g.getNode(0)));
		assertFalse(g.adjacent(g.getNode(2), g.getNode(2)));

		// OFF: node i is the mesh vertex i, edges are the face sides, each once
		g = new GraphReader_OFF().read("data/icosahedron.off");
		assertEquals(12, g.sizeVertices());
		assertEquals(30, g.sizeEdges());
		for (Node u : g.vertices)
			assertEquals(5, u.degree());
		assertEquals(-0.525731, g.getNode(0).getPoint().getX(), 1e-9);
		assertEquals(0.850651, g.getNode(0).getPoint().getY(), 1e-9);
		assertTrue(g.adjacent(g.getNode(0), g.getNode(11)));

		// OFF with the counts on the header line and a comment line: a tetrahedron
		File off = File.createTempFile("tetrahedron", ".off");
		off.deleteOnExit();
		FileWriter w = new FileWriter(off);
		w.write("OFF 4 4 6\n# comment\n0 0 0\n1 0 0\n0 1 0\n0 0 1\n3 0 2 1\n3 0 1 3\n3 1 2 3\n3 0 3 2\n");
		w.close();
		g = new GraphReader_OFF().read(off.getPath());
		assertEquals(4, g.sizeVertices());
		assertEquals(6, g.sizeEdges());
	}

	@Test
	public void readsNetworkListWithCommonNodes() {
		GraphSequence s = new GraphSequenceReader("data/networks/list.txt", 400, 300).getGraphSequence();
		assertEquals(4, s.nFiles);
		assertEquals("data/networks/g3.txt", s.files[3]);
		for (int i = 0; i < s.nFiles; i++) {
			AdjacencyListGraph g = s.getGraph(i);
			// n is the largest node count of the list: only g3 reaches node 7
			assertEquals(8, g.sizeVertices());
			for (Node u : g.vertices) {
				assertEquals(u.index, g.vertices.indexOf(u));
				double x = u.getPoint().getX(), y = u.getPoint().getY();
				assertTrue(x >= 0 && x <= 400 && y >= 0 && y <= 300);
				assertEquals(s.getGraph(0).getNode(u.index).getPoint(), u.getPoint());
			}
		}
		// node 7 is absent from g0: an isolated node there
		assertEquals(0, s.getGraph(0).getNode(7).degree());
	}

}
