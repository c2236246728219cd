package JalmeVan.linearalgebra;

/**
 * The product of a sequence of matrices, applied from the last one to the first one.
 */
public class Product implements Matrix {
	/**
	 * product[0] is the leftmost factor and is applied last; an empty array makes getHeight and
	 * getWidth throw.
	 */
	Matrix[] product;

	public Product(Matrix... product) {
		this.product = product;

	}

	@Override
	public double[] times(double[] v) {
		// Applies the factors right to left. For {A (2x3), B (3x4)}, a length-4 v goes through B,
		// then A, and yields length 2.
		for(int i = product.length -1 ; i>=0 ; i--) 
			v = product[i].times(v);
		return v;
	}

	@Override
	public int getHeight() {
		return product[0].getHeight();
	}

	@Override
	public int getWidth() {
		return product[product.length - 1].getWidth();
	}

}
