package JalmeVan.linearalgebra;

import static org.junit.Assert.assertEquals;

import JalmeVan.core.sparsematrices.CSR;
import JalmeVan.io.MeshReader;

import org.junit.Test;

public class TraceEstimatorTest {

	/**
	 * The icosahedron Laplacian has trace 12 * 5 = 60; one sample has standard deviation
	 * sqrt(2 * 60), so 4000 samples are within about 0.17.
	 */
	@Test
	public void estimateApproachesTrace() {
		CSR L = MeshReader.readMeshGraph("data/icosahedron.off").matrix;
		assertEquals(60, new MatrixOperations().trace(L), 1e-12);
		TraceEstimator T = new TraceEstimator(L);
		T.runKtimes(4000);
		assertEquals(60, T.getEstimate(), 1.5);
	}
}
