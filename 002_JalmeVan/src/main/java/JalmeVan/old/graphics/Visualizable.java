package JalmeVan.old.graphics;

/**
 * Implemented by objects that can draw themselves into a block-reduced image.
 */
public interface Visualizable {
	/**
	 * 
	 * @u.param image
	 * @u.param ratio Value of all the entries is ratio*ratio
	 */
	public void imageFill(int[][] image, int ratio);
}
