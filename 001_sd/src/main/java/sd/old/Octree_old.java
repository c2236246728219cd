/*
 * Builds a point octree that splits its point list into eight boxes around a center and recurses
 * into each box. Every cell stores its point count (masse) and barycenter, so a caller can treat a
 * whole cell as a single weighted point. The tree is fully built inside the constructor, and cells
 * with zero or one point have no children.
 */
package sd.old;

import Jcg.geometry.Point_3;

import java.util.LinkedList;

/**
 * Octree data structure
 * 
 */
public class Octree_old {
	/** list of 8 Octree_old children */
	public Octree_old[] children;

	/** number of points in the octree */
	public int masse;

	/** barycenter of the points inside */
	public Point_3 bar;

	/** depth of the octree */
	public int depth;

	/** center of the octree cell */
	public Point_3 center;

	/** width of the cubic cell */
	public double width;

	/**
	 * h, l and w are the cell's extents along y, z and x, and c is its center. width is used only
	 * by pointInside.
	 */
	public Octree_old(LinkedList<Point_3> points, double h, double l, double w,
			Point_3 c, int depth, double width) {
		this.depth = depth;
		this.width = width;
		center = c;
		// An empty cell gets mass 0 and a barycenter at the origin, so isNull() reports it.
		if (points.size() == 0) {
			bar = new Point_3(0., 0., 0.);
			masse = 0;
			children = null;
		} else if (points.size() == 1) {
			bar = points.get(0);
			masse = 1;
			children = null;
		} else {
			LinkedList<Point_3> gtl1 = new LinkedList<Point_3>();
			LinkedList<Point_3> gtr1 = new LinkedList<Point_3>();
			LinkedList<Point_3> gbl1 = new LinkedList<Point_3>();
			LinkedList<Point_3> gbr1 = new LinkedList<Point_3>();
			LinkedList<Point_3> gtl2 = new LinkedList<Point_3>();
			LinkedList<Point_3> gtr2 = new LinkedList<Point_3>();
			LinkedList<Point_3> gbl2 = new LinkedList<Point_3>();
			LinkedList<Point_3> gbr2 = new LinkedList<Point_3>();

			// Bounds are inclusive, so a point on a dividing plane (for example p.x == c.x) passes
			// several tests and goes to the earliest matching list. Lists ending in 1 take z >=
			// c.z, and lists ending in 2 take z <= c.z. A point that passes no test is not placed
			// and is not counted in masse.
			for (Point_3 p : points) {

				if (p.x >= c.x - w / 2 && p.y >= c.y - h / 2
						&& p.z <= c.z + l / 2 && p.x <= 0 + c.x
						&& p.y <= c.y + 0 && p.z >= c.z + 0)
					gtl1.add(p);
				else if (p.x >= c.x - w / 2 && p.y >= c.y + 0
						&& p.z <= c.z + l / 2 && p.x <= 0 + c.x
						&& p.y <= c.y + h / 2 && p.z >= c.z + 0)
					gtr1.add(p);
				else if (p.x >= c.x + 0 && p.y >= c.y - h / 2
						&& p.z <= c.z + l / 2 && p.x <= c.x + w / 2
						&& p.y <= c.y + 0 && p.z >= c.z + 0)
					gbl1.add(p);
				else if (p.x >= c.x + 0 && p.y >= c.y + 0
						&& p.z <= c.z + l / 2 && p.x <= c.x + w / 2
						&& p.y <= c.y + h / 2 && p.z >= c.z + 0)
					gbr1.add(p);
				else if (p.x >= c.x - w / 2 && p.y >= c.y - h / 2
						&& p.z <= c.z + 0 && p.x <= c.x + 0 && p.y <= c.y + 0
						&& p.z >= c.z - l / 2)
					gtl2.add(p);
				else if (p.x >= c.x - w / 2 && p.y >= c.y + 0
						&& p.z <= c.z + 0 && p.x <= c.x + 0
						&& p.y <= c.y + h / 2 && p.z >= c.z - l / 2)
					gtr2.add(p);
				else if (p.x >= c.x + 0 && p.y >= c.y - h / 2
						&& p.z <= c.z + 0 && p.x <= c.x + w / 2
						&& p.y <= c.y + 0 && p.z >= c.z - l / 2)
					gbl2.add(p);
				else if (p.x >= c.x + 0 && p.y >= c.y + 0 && p.z <= c.z + 0
						&& p.x <= c.x + w / 2 && p.y <= c.y + h / 2
						&& p.z >= c.z - l / 2)
					gbr2.add(p);
			}
			// Each child center is offset by a quarter of each extent. For example, c=(0,0,0) with
			// w=h=l=4 gives ctl1=(-1,-1,1).
			Point_3 ctl1, ctr1, cbl1, cbr1, ctl2, ctr2, cbl2, cbr2;
			ctl1 = new Point_3(c.x - w / 4, c.y - h / 4, c.z + l / 4);
			ctr1 = new Point_3(c.x - w / 4, c.y + h / 4, c.z + l / 4);
			cbl1 = new Point_3(c.x + w / 4, c.y - h / 4, c.z + l / 4);
			cbr1 = new Point_3(c.x + w / 4, c.y + h / 4, c.z + l / 4);
			ctl2 = new Point_3(c.x - w / 4, c.y - h / 4, c.z - l / 4);
			ctr2 = new Point_3(c.x - w / 4, c.y + h / 4, c.z - l / 4);
			cbl2 = new Point_3(c.x + w / 4, c.y - h / 4, c.z - l / 4);
			cbr2 = new Point_3(c.x + w / 4, c.y + h / 4, c.z - l / 4);

			// Children get halved extents and width and depth+1. Recursion stops when a list holds
			// zero or one point.
			Octree_old octl1 = new Octree_old(gtl1, h / 2, l / 2, w / 2, ctl1,
					depth + 1, width / 2);
			Octree_old octr1 = new Octree_old(gtr1, h / 2, l / 2, w / 2, ctr1,
					depth + 1, width / 2);
			Octree_old ocbl1 = new Octree_old(gbl1, h / 2, l / 2, w / 2, cbl1,
					depth + 1, width / 2);
			Octree_old ocbr1 = new Octree_old(gbr1, h / 2, l / 2, w / 2, cbr1,
					depth + 1, width / 2);
			Octree_old octl2 = new Octree_old(gtl2, h / 2, l / 2, w / 2, ctl2,
					depth + 1, width / 2);
			Octree_old octr2 = new Octree_old(gtr2, h / 2, l / 2, w / 2, ctr2,
					depth + 1, width / 2);
			Octree_old ocbl2 = new Octree_old(gbl2, h / 2, l / 2, w / 2, cbl2,
					depth + 1, width / 2);
			Octree_old ocbr2 = new Octree_old(gbr2, h / 2, l / 2, w / 2, cbr2,
					depth + 1, width / 2);
			// Indices 0-3 hold the upper-z children and indices 4-7 hold the lower-z children.
			children = new Octree_old[8];
			children[0] = octl1;
			children[1] = octr1;
			children[2] = ocbl1;
			children[3] = ocbr1;
			children[4] = octl2;
			children[5] = octr2;
			children[6] = ocbl2;
			children[7] = ocbr2;

			int m = 0;
			for (int i = 0; i < 8; i++)
				m += children[i].getMasse();
			masse = m;
			// computing barycenter
			Point_3 p = new Point_3(0., 0., 0.);
			// The barycenter is the mass-weighted mean of the child barycenters; empty children
			// are skipped.
			for (int i = 0; i < 8; i++)
				if (!children[i].isNull()) {
					p.x += children[i].getBar().x * children[i].getMasse();
					p.y += children[i].getBar().y * children[i].getMasse();
					p.z += children[i].getBar().z * children[i].getMasse();
				}
			bar = new Point_3(p.x / m, p.y / m, p.z / m);

		}
	}

	/**
	 * True only for exactly one point; an empty cell is not a leaf.
	 */
	public boolean isLeaf() {
		if (masse == 1)
			return true;
		else
			return false;
	}

	public boolean isNull() {
		if (masse == 0)
			return true;
		else
			return false;
	}

	public Point_3 getBar() {
		return bar;
	}

	public int getMasse() {
		return masse;
	}

	/**
	 * children is null for cells with zero or one point, so calling this on them throws a
	 * NullPointerException.
	 */
	public Octree_old getChild(int i) {
		return children[i];
	}

	public int getDepth() {
		return depth;
	}

	/**
	 * Tests against a cube of edge width around center with inclusive bounds, ignoring h, l and w.
	 */
	public boolean pointInside(Point_3 p) {
		if (p.x >= center.x - width / 2 && p.y >= center.y - width / 2
				&& p.z >= center.z - width / 2 && p.x <= center.x + width / 2
				&& p.y <= center.y + width / 2 && p.z <= center.z + width / 2)
			return true;
		else
			return false;
	}

}
