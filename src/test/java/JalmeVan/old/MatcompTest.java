/*
 * Drives Matcomp's console by replacing standard input with three scripted commands and capturing
 * standard output. It then checks the printed messages and the mesh stored under the name g.
 */
package JalmeVan.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import JalmeVan.old.graphs.OldMesh;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The console driven through standard input (display opens a window and is left out).
 */
public class MatcompTest {

	@Test
	public void consoleLoadsMeshAndAnswersCommands() {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try {
			System.setIn(new ByteArrayInputStream("load g data/icosahedron.off\nshow g\nexit\n".getBytes()));
			System.setOut(new PrintStream(output));
			Matcomp.main(new String[0]);
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		String text = output.toString();
		assertTrue(text, text.contains("Loading object g from file data/icosahedron.off"));
		assertTrue(text, text.contains("Unknown command \"show\""));
		// The output must end with the farewell, so nothing may be printed after exit.
		assertTrue(text, text.endsWith("Goodbye!" + System.lineSeparator()));
		// the mesh is stored under its name: 12 vertices, 20 faces, 30 edges
		OldMesh g = (OldMesh) Matcomp.objects.get("g");
		assertEquals(12, g.n);
		assertEquals(20, g.sizeOfFaces());
		assertEquals(30, g.graph.n);
	}

}
