/*
 * Builds an OFF mesh of a 4x4 vertex grid cut into triangles, runs GraphConverter on it in a
 * separate JVM whose working directory is a/b under the temporary root, then reads output.edges
 * back through TC and checks every directed edge line.
 */
package JalmeVan.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import tc.TC;

public class GraphConverterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * An open mesh, a 3x3 grid of squares cut into triangles whose boundary is no face: main, run
	 * from a/b, writes each edge once in each direction to ../../data/Networks/output.edges.
	 */
	@Test
	public void writesEachEdgeOfAnOpenMeshOnce() throws Exception {
		// The header announces 16 vertices, 18 faces and 33 edges: 12 horizontal, 12 vertical and
		// 9 diagonal sides.
		String off = "OFF\n16 18 33\n";
		for (int i = 0; i < 16; i++)
			off += i % 4 + " " + i / 4 + " 0\n";
		HashSet<String> expected = new HashSet<String>(), written = new HashSet<String>();
		// Indices with i % 4 == 3 start no square, so i in 0..10 leaves 9 squares and 18
		// triangles, each split along the diagonal i to i+5.
		for (int i = 0; i < 11; i++)
			for (int[] f : new int[][] { { i, i + 1, i + 5 }, { i, i + 5, i + 4 } })
				if (i % 4 < 3) {
					off += "3 " + f[0] + " " + f[1] + " " + f[2] + "\n";
					for (int k = 0; k < 3; k++) {
						expected.add(f[k] + " " + f[(k + 1) % 3]);
						expected.add(f[(k + 1) % 3] + " " + f[k]);
					}
				}
		File mesh = tmp.newFile("grid.off");
		FileWriter w = new FileWriter(mesh);
		w.write(off);
		w.close();
		// From a/b, the relative path ../../data/Networks lands in this folder.
		tmp.newFolder("data", "Networks");
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "JalmeVan.utils.GraphConverter", mesh.getPath())
				.directory(tmp.newFolder("a", "b")).inheritIO().start();
		assertEquals(0, p.waitFor());
		int n = 0;
		for (TC.lectureDansFichier(tmp.getRoot() + "/data/Networks/output.edges"); !TC.finEntree(); n++)
			written.add(TC.lireLigne());
		// Switches TC back to standard input after reading the file.
		TC.lectureEntreeStandard();
		// The count catches duplicate lines that the set comparison would hide: 33 edges written
		// in both directions give 66.
		assertEquals(66, n);
		assertEquals(expected, written);
	}
}
