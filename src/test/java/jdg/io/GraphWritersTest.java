/*
 * Checks the graph writers: edge-list and Matrix Market files written from graph.mtx must read
 * back to the same adjacency. An Ipe export of graph.edges is parsed as XML, and its pages, edge
 * paths, node uses and one node colour are counted or matched.
 */
package jdg.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

public class GraphWritersTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Nodes are matched by index, so the two graphs may hold different node objects, and every
	 * ordered pair is compared.
	 */
	private static void assertSameGraph(AdjacencyListGraph g, AdjacencyListGraph h) {
		assertEquals(g.sizeVertices(), h.sizeVertices());
		for (Node u : g.vertices)
			for (Node v : g.vertices)
				assertEquals(g.adjacent(u, v), h.adjacent(h.getNode(u.index), h.getNode(v.index)));
	}

	@Test
	public void writtenEdgesAndMtxReadBack() throws Exception {
		// This input has a diagonal entry that the reader drops, so the written files hold only
		// its 8 edges.
		AdjacencyListGraph g = new GraphReader_MTX().read("data/graph.mtx");

		String edges = folder.newFile("g.edges").getPath();
		new GraphWriter_Edges().write(g, edges);
		assertSameGraph(g, new GraphReader_Edges().read(edges));

		String mtx = folder.newFile("g.mtx").getPath();
		new GraphWriter_MTX().write(g, mtx);
		assertSameGraph(g, new GraphReader_MTX().read(mtx));
	}

	@Test
	public void ipeExportIsTemplatePlusEdgesAndColoredNodes() throws Exception {
		AdjacencyListGraph g = new GraphReader_Edges().read("data/graph.edges");
		float[][] colors = new float[g.sizeVertices()][3];
		// Only vertex 4 is coloured, and the 255 channel is expected as 1.0 in the stroke
		// attribute.
		colors[4] = new float[] { 255, 0, 0 };
		File file = folder.newFile("g.ipe");
		new ExportToIpe().write(g, colors, file.getPath());

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Turns off loading of the external DTD, so parsing needs no DTD file.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc = factory.newDocumentBuilder().parse(file);
		assertEquals(1, doc.getElementsByTagName("page").getLength());
		// graph.edges has 13 edges, one path each, on top of the template's one path.
		assertEquals(13, doc.getElementsByTagName("path").getLength() - 1); // the template's symbol is a path too
		// There is one use element per vertex: 9.
		assertEquals(9, doc.getElementsByTagName("use").getLength());
		assertTrue(new String(Files.readAllBytes(file.toPath())).contains("stroke=\"1.0 0.0 0.0\""));
	}

}
