/*
 * Stand-in for the outside library Jcg (package
 * Jcg.graph.arraybased.drawing), which no package registry serves; written
 * from this project's callers.
 */
package Jcg.graph.arraybased.drawing;

import java.util.List;

import Jcg.geometry.Point_;
import Jcg.geometry.Point_2;
import Jcg.graph.arraybased.ArrayBasedGraph;
import Jcg.viewer.old.Fenetre;

/**
 * A drawing of a graph: vertex i is placed at points.get(i).
 */
public abstract class ArrayBasedGraphDrawing<X extends Point_> {

	public ArrayBasedGraph g;
	public List<X> points;

	public ArrayBasedGraphDrawing() {
	}

	/**
	 * Computes the positions of the vertices.
	 */
	public abstract void computeDrawing();

	/**
	 * Shows the edges of the graph in a window, using the first two coordinates
	 * of the points.
	 */
	public void draw2D() {
		Fenetre f = new Fenetre("Graph drawing");
		for (int i = 0; i < this.g.sizeVertices(); i++)
			for (int j : this.g.neighbors(i))
				if (i < j)
					f.addSegment(this.point2D(i), this.point2D(j));
	}

	private Point_2 point2D(int i) {
		X p = this.points.get(i);
		return new Point_2(p.getCartesian(0).doubleValue(), p.getCartesian(1).doubleValue());
	}

}
