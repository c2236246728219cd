package JalmeVan.applications;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class KMeansTest {

	/**
	 * Two centroids seeded on the same point: the second group is empty after the first round,
	 * keeps its centroid and takes the near pair of points back.
	 */
	@Test
	public void groupEmptiedBySameSeedWinsPointsBack() {
		KMeans KM = new KMeans(new double[][] { { 0, 1, 10, 11 } }, 4, 1, 2);
		KM.groupCentroids = new double[][] { { 0 }, { 0 } };
		KM.iterate(3);
		assertArrayEquals(new int[] { 2, 2 }, KM.groupSize);
		assertArrayEquals(new int[] { 1, 1, 0, 0 }, KM.groupIndex);
	}
}
