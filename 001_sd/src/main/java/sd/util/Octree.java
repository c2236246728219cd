package sd.util;

import Jcg.geometry.Point_3;
import Jcg.geometry.Vector_3;

import java.util.LinkedList;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

/**
 * Octree implementation for computation acceleration using the Barnes-Hut algorithm
 *
 *
 */
public class Octree {

	public LinkedList<Node> l; // LinkedList for the leaves
	public Point_3 min; // Lower point of the cube
	public Point_3 max; // Upper point of the cube
	public Point_3 bary; // Barycentre of the nodes in this octree
	public Octree[] children; // Children of the current octree
	int depth; // Depth of an octree, limited by maxDepth
	public int nb; // Number of nodes in this octree
	/**
	 * explore treats a whole cell not holding the explored node as one cluster when its side
	 * divided by the distance to its barycentre is at most theta.
	 */
	static double theta = 1.2;
	/**
	 * Cells at this depth keep every inserted node in their list and never split, so coincident
	 * points cannot recurse forever.
	 */
	static int maxDepth = 8;

	/**
	 * Constructor for the whole graph
	 * @param graph
	 */
	public Octree(AdjacencyListGraph graph) {
		Point_3[] bounds = boundBox(graph);
		min = bounds[0];
		// The cell is made a cube anchored at min, so every child is a cube and side lengths can
		// be read from x alone.
		max = findCube(bounds[0], bounds[1]);
		depth = 0;
		for (Node n : graph.vertices) {
			this.addNode(n);
		}

		// Barycentres and counts are computed once, after all insertions; child constructors leave
		// them unset and this call fills them recursively.
		this.computeBary();

	};

	/**
	 * Constructor for a node n in the set of nodes
	 * @param n
	 * @param p1
	 * @param p2
	 * @param level
	 */
	Octree(Node n, Point_3 p1, Point_3 p2, int level) {
		min = p1;
		max = p2;
		depth = level;
		this.addNode(n);
	};

	/**
	 * Get theta, to seperate the nodes
	 */
	public double getTheta() {
		return theta;
	}

	/**
	 * 
	 * @return a point with all the min coordinates and a point with all the max coordinates
	 */
	private Point_3[] boundBox(AdjacencyListGraph graph) {
		double xmin = Double.MAX_VALUE; // Minimum value of coordinate x
		double xmax = -Double.MAX_VALUE; // Maximum value of coordinate x
		double ymin = Double.MAX_VALUE; // Minimum value of coordinate y
		double ymax = -Double.MAX_VALUE; // Maximum value of coordinate y
		double zmin = Double.MAX_VALUE; // Minimum value of coordinate z
		double zmax = -Double.MAX_VALUE; // Maximum value of coordinate z

		for (Node u : graph.vertices) {
			double x = u.getPoint().getX().doubleValue();
			double y = u.getPoint().getY().doubleValue();
			double z = u.getPoint().getZ().doubleValue();
			if (x < xmin) {
				xmin = x;
			}
			if (x > xmax) {
				xmax = x;
			}
			if (y < ymin) {
				ymin = y;
			}
			if (y > ymax) {
				ymax = y;
			}
			if (z < zmin) {
				zmin = z;
			}
			if (z > zmax) {
				zmax = z;
			}
		}
		Point_3 p = new Point_3(xmin, ymin, zmin);
		Point_3 q = new Point_3(xmax, ymax, zmax);

		return new Point_3[] { p, q };
	}

	/**
	 * To have a cube for the octree
	 * @param p1 a lower point
	 * @param p2 a higher point
	 * @return the end point of the cube that starts at the point p1
	 */
	private Point_3 findCube(Point_3 p1, Point_3 p2) {
		double dx = p2.x - p1.x;
		double dy = p2.y - p1.y;
		double dz = p2.z - p1.z;
		double max = Math.max(Math.max(dx, dy), dz);
		// Example: a largest extent of 10 gives a side of 10.1, so the maximal point lies strictly
		// inside the half-open cube.
		double m = 1.01 * max; // To avoid getting a point directly on the border
		return p1.sum(new Vector_3(m, m, m));
	}

	/**
	 * To update the barycentre of the octree
	 */
	private void computeBary() {
		if (this.isLeaf()) {
			int nbNodes = l.size();
			double x = 0, y = 0, z = 0;
			for (Node n : l) {
				x += n.p.x;
				y += n.p.y;
				z += n.p.z;
			}
			this.bary = new Point_3(x / nbNodes, y / nbNodes, z / nbNodes);
			this.nb = nbNodes;
		} else {
			// Counts and barycentre are rebuilt from the children, weighting each child barycentre
			// by its node count.
			nb = 0;
			LinkedList<WeightedPoint> wp = new LinkedList<WeightedPoint>();
			for (int i = 0; i < 8; i++) {
				if (children[i] != null) {
					children[i].computeBary();
					nb += children[i].nb;
					wp.add(new WeightedPoint(children[i].bary, children[i].nb));
				}
			}
			this.bary = WeightedPoint.linComb(wp);
		}
	}

	/**
	 * When a node is added to the octree, 2 cases
	 * we are in a leaf, we then add the node to the list of nodes
	 * we are in the middle of the octree, so we add the node to the corresponding children
	 *
	 * @param n
	 */
	private void addNode(Node n) {
		if (this.depth == maxDepth) {
			if (this.l == null) {
				l = new LinkedList<Node>();
			}
			this.l.add(n);

		} else if (this.isLeaf() && l == null) {
			this.l = new LinkedList<Node>();
			this.l.add(n);
		} else {
			// A leaf receiving a second node becomes an internal cell: old and new nodes are
			// pushed into children, and clearing l marks it as no longer a leaf.
			if (l != null) // Necessarly a leaf
			{
				this.children = new Octree[8];
				this.l.add(n);
				for (Node moved : this.l) {
					int i = findChild(moved);
					if (this.children[i] == null) {
						Point_3[] boundingPoints = findBoundBox(i);
						this.children[i] = new Octree(moved, boundingPoints[0], boundingPoints[1], depth + 1);

					} else {
						children[i].addNode(moved);
					}
				}
				this.l = null;
			} else // Not a leaf
			{
				int i = findChild(n);
				if (this.children[i] == null) {
					Point_3[] boundingPoints = findBoundBox(i);
					this.children[i] = new Octree(n, boundingPoints[0], boundingPoints[1], this.depth + 1);
				} else {
					children[i].addNode(n);
				}
			}

		}

	}

	/**
	 * Find the upper and lower bounds of the child
	 *
	 * @param i the number of the child (between 0 and 7)
	 * @return An array of bounds : first the lower point and the higher point
	 */

	private Point_3[] findBoundBox(int i) {
		// The x side is used for all axes because cells are cubes.
		double cote = this.max.x - this.min.x;
		// Example: i = 6 gives x = 1 and y = 1, the upper half of the cell in x and y.
		int x = i / 4;
		i -= 4 * (i / 4);
		int y = i / 2;
		i -= 2 * (i / 2);
		int z = i;
		Point_3 Pmin = new Point_3(this.min.x + x * cote / 2, this.min.y + y * cote / 2, this.min.z + z * cote / 2);
		Point_3 Pmax = new Point_3(this.min.x + (x + 1) * cote / 2, this.min.y + (y + 1) * cote / 2, this.min.z + (z + 1) * cote / 2);
		return new Point_3[] { Pmin, Pmax };
	}

	/**
	 * Find the corresponding child for a node between 0 and 7
	 *
	 * @param n
	 * @return between 0 and 7
	 */
	private int findChild(Node n) {
		double cote = this.max.x - this.min.x;
		// Points exactly on the midpoint go to the upper half, matching the half-open intervals of
		// isInCube.
		int x = (n.p.x < this.min.x + cote / 2) ? 0 : 1;
		int y = (n.p.y < this.min.y + cote / 2) ? 0 : 1;
		int z = (n.p.z < this.min.z + cote / 2) ? 0 : 1;
		// Example: upper x, lower y, upper z gives 4 + 0 + 1 = 5.
		return 4 * x + 2 * y + z;
	}

	/**
	 * Whether a point is in a cube
	 *
	 * @param p a point to check
	 * @param p1 a lower point
	 * @param p2 an upper point
	 * @return True if p is in the cube
	 */
	public static boolean isInCube(Point_3 p, Point_3 p1, Point_3 p2) {
		// Lower bounds are inclusive and upper bounds exclusive, so a point on a shared face falls
		// in only one cube.
		if (p.x < p2.x && p.x >= p1.x && p.y < p2.y && p.y >= p1.y && p.z < p2.z && p.z >= p1.z) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @param u the node that we study
	 * @return a LinkedList of the results of the exploration of the octree
	 *  Node u is represented by (u,1)
	 * 	When we find a node that is too far away we can replace it by (b,n)
	 * 	if our node is in the nodes, we replace it by (b',n-1)
	 *  
	 */
	public LinkedList<WeightedPoint> explore(Node u) {
		LinkedList<WeightedPoint> clusters = new LinkedList<WeightedPoint>();
		if (this.isLeaf()) {
			if (!Octree.isInCube(u.p, this.min, this.max)) {
				clusters.add(new WeightedPoint(this.bary, nb));
				return clusters;
			} else {
				// The leaf holds only u's position, so it contributes nothing; null tells the
				// caller to skip it.
				if (l.size() == 1) {
					return null;
				} else {
					// Removes u from the mean: (nb*bary - u)/(nb-1). Example: nb = 3, bary.x = 2,
					// u.x = 3 gives (6 - 3)/2 = 1.5.
					Point_3 newBary = new Point_3((nb * bary.x - u.p.x) / (nb - 1), (nb * bary.y - u.p.y) / (nb - 1),
							(nb * bary.z - u.p.z) / (nb - 1));
					clusters.add(new WeightedPoint(newBary, nb - 1));
					return clusters;
				}
			}
		} else {
			double ds = this.max.x - this.min.x;
			double norm = Math.sqrt(bary.squareDistance(u.p));
			// Example: side 2 at distance 2 gives 1 <= 1.2, so the cell counts as one cluster;
			// closer cells, and the cell holding u, are opened.
			if (!Octree.isInCube(u.p, this.min, this.max) && ds / norm <= theta) {
				clusters.add(new WeightedPoint(this.bary, this.nb));
				return clusters;
			}
			for (int i = 0; i < 8; i++) {
				if (this.children[i] != null) {
					LinkedList<WeightedPoint> aux = this.children[i].explore(u);
					if (aux != null) {
						clusters.addAll(aux);
					}
				}
			}
		}
		return clusters;
	};

	/**
	   * 
	   * @return true if the Octree is a leaf
	   */
	public boolean isLeaf() {
		if (this.children == null) {
			return true;
		}
		return false;
	}

	/**
	 * Class to compute the barycentre of an octree
	 *
	 */
	private static class WeightedPoint {

		Point_3 p;
		int w;

		WeightedPoint(Point_3 p1, int k) {
			this.p = p1;
			this.w = k;
		};

		static Point_3 linComb(LinkedList<WeightedPoint> points) {
			double x = 0, y = 0, z = 0;
			int n = 0;
			for (WeightedPoint wp : points) {
				x += wp.p.getX().doubleValue() * wp.w;
				y += wp.p.getY().doubleValue() * wp.w;
				z += wp.p.getZ().doubleValue() * wp.w;
				n += wp.w;
			}
			return new Point_3(x / n, y / n, z / n);
		}

	}

}
