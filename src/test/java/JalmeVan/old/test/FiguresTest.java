package JalmeVan.old.test;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The old Figures, run and checked like JalmeVan.test.Figures.
 */
public class FiguresTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savesScreenshotAfterA() throws Exception {
		JalmeVan.test.FiguresTest.assertSavesScreenshot(tmp, "JalmeVan.old.test.Figures");
	}

}
