package JalmeVan.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class SortTest {

	/** The overloads without a length take every position of the key arrays. */
	@Test
	public void keyArraysOrderedOverTheirWholeLength() {
		int[][] keys = { { 3, 1, 2, 1, 0 }, { 0, 5, 0, 4, 9 } };
		assertArrayEquals(new int[] { 4, 3, 1, 2, 0 }, new Sort().MultipleArrayLexiOrder(keys));
		new Sort().sort(keys);
		assertArrayEquals(new int[][] { { 0, 1, 1, 2, 3 }, { 9, 4, 5, 0, 0 } }, keys);
	}
}
