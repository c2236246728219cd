/*
 * Checks that readInputParameters loads a configuration file and that setParameters, called after
 * it, copies the values into static fields of MeshRepresentation, both for the shipped files and
 * for malformed ones. The fields are shared static state, so a test presets them before reading.
 */
package sd.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The configuration files the sd mains read at start.
 */
public class ConfigSphericalDrawingTest {

	@Test
	public void shippedConfigurationsSetTheMeshParameters() {
		for (String file : new String[] { "config_SphericalLayout.txt", "config.txt" }) {
			// Preset to true, so that reading false afterwards shows this file set it.
			MeshRepresentation.useEqualAngles = true;
			ConfigSphericalDrawing.readInputParameters(file);
			ConfigSphericalDrawing.setParameters();
			assertFalse(MeshRepresentation.useEqualAngles);
			assertEquals(0.1, MeshRepresentation.threshold, 0.);
			assertEquals(100, MeshRepresentation.maxIterations);
		}
	}

	/**
	 * Writes the content to a temporary file, removed when the JVM exits, and returns its path.
	 */
	static String write(String content) throws IOException {
		File f = File.createTempFile("config", ".txt");
		f.deleteOnExit();
		Files.write(f.toPath(), content.getBytes());
		return f.getPath();
	}

	@Test
	public void wrongParameters() throws IOException {
		// blank lines are skipped, the last value of a name is kept
		ConfigSphericalDrawing.readInputParameters(write("useEqualAngles no\n\nuseEqualAngles yes\n"));
		ConfigSphericalDrawing.setParameters();
		assertTrue(MeshRepresentation.useEqualAngles);
		try {
			// A misspelled name is rejected while reading, but a value other than yes or no is
			// only rejected by setParameters.
			ConfigSphericalDrawing.readInputParameters(write("useEqualAngels yes\n"));
			fail("unknown name accepted");
		} catch (Error e) {
			assertTrue(e.getMessage().contains("useEqualAngels"));
		}
		ConfigSphericalDrawing.readInputParameters(write("useEqualAngles true\n"));
		try {
			ConfigSphericalDrawing.setParameters();
			fail("useEqualAngles must be yes or no");
		} catch (Error e) {
			assertTrue(e.getMessage().contains("useEqualAngles"));
		}
	}

}
