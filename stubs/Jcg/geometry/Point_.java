/*
 * Stand-in for the outside library Jcg (package Jcg.geometry), which no
 * package registry serves; written from this project's callers.
 */
package Jcg.geometry;

/**
 * A point in some dimension, given by its Cartesian coordinates.
 */
public interface Point_ {

	/**
	 * @return the i-th Cartesian coordinate (0 for x, 1 for y, 2 for z)
	 */
	public Number getCartesian(int i);

}
