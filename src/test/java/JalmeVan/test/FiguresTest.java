package JalmeVan.test;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.lang.ProcessBuilder.Redirect;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Figures in a child JVM (it reads System.in and keeps its window open): after "A" it writes
 * D:/Graphs/Test.png under its working directory.
 */
public class FiguresTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savesScreenshotAfterA() throws Exception {
		assertSavesScreenshot(tmp, "JalmeVan.test.Figures");
	}

	public static void assertSavesScreenshot(TemporaryFolder tmp, String main) throws Exception {
		File png = new File(tmp.newFolder("D:", "Graphs"), "Test.png");
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), main)
				.directory(tmp.getRoot()).redirectOutput(Redirect.DISCARD).redirectError(Redirect.INHERIT).start();
		try {
			// "A" typed once the window is up: read earlier, the window's first paint would save the file
			Thread.sleep(3000);
			OutputStream in = p.getOutputStream();
			in.write("A\n".getBytes());
			in.flush();
			for (int i = 0; i < 100 && png.length() == 0; i++)
				Thread.sleep(100);
		} finally {
			p.destroyForcibly().waitFor();
		}
		assertTrue(main + " wrote no " + png, png.length() > 0);
	}

}
