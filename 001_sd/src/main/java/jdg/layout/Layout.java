package jdg.layout;

import java.util.ArrayList;
import java.util.HashMap;

import Jcg.geometry.Point_3;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.DynamicGraphAlgo;
import jdg.graph.Node;

/**
 * Force-directed 2D layout (Fruchterman Reingold) of the existing vertices of a graph,
 * in the frame [0,w]x[0,h] (the z coordinate is not used).
 * With age, the move of vertex v is damped by the factor exp(-C*[1-age(v)]).
 */
public class Layout {

	// parameters (set by jdg.Config)
	public static double coolingConstant;		// temperature factor after each iteration
	public static double gravity;				// attraction toward the center of the frame
	public static double ageCoeff;				// age coefficient C
	public static int gridSize;					// number of grid cells in each direction
	public static boolean useGridComputations;	// repulsion only between vertices of neighboring cells
	public static boolean useAge = true;		// damping of the moves with the age factor
	
	public AdjacencyListGraph g;
	public double temperature;	// maximal move of a vertex in one iteration
	public double area;			// area of the frame
	public double k;			// ideal edge length (half the side of the square of area area/n)
	public double w, h;			// size of the frame
	public double[] age;		// age of each vertex, between 0 and 1 (no damping when null)
	
	public Layout(AdjacencyListGraph g, double w, double h) {
		this.g = g;
		this.w = w;
		this.h = h;
		this.area = w*h;
		int n = 0;
		for (Node u : g.vertices) {
			if (DynamicGraphAlgo.doExist(g, u)) n++;
		}
		this.k = 0.5*Math.sqrt(area / Math.max(n, 1));
		this.temperature = w/10;
	}
	
	/**
	 * Increases the temperature by t/10 (t = w gives back the initial temperature)
	 */
	public void increaseTemperature(double t) {
		temperature = temperature + t/10;
	}
	
	/**
	 * Rotates the layout by angle theta around the center of the frame
	 */
	public void rotate2D(double theta) {
		double cx = w/2, cy = h/2;
		double c = Math.cos(theta), s = Math.sin(theta);
		for (Node u : g.vertices) {
			Point_3 p = u.getPoint();
			double x = p.x - cx, y = p.y - cy;
			p.x = cx + c*x - s*y;
			p.y = cy + s*x + c*y;
		}
	}
	
	/**
	 * One iteration: repulsive forces between vertices, attractive forces along the edges,
	 * gravity, moves limited by the temperature, then cooling
	 */
	public void computeOneIteration() {
		int n = g.sizeVertices();
		double[] dx = new double[n];
		double[] dy = new double[n];
		ArrayList<Node> nodes = new ArrayList<Node>();
		for (Node u : g.vertices) {
			if (DynamicGraphAlgo.doExist(g, u)) nodes.add(u);
		}
		
		// repulsive forces: f(d) = k^2/d
		if (useGridComputations) computeGridRepulsiveForces(nodes, dx, dy);
		else {
			for (Node u : nodes) {
				for (Node v : nodes) {
					if (u != v) addRepulsiveForce(u, v, dx, dy);
				}
			}
		}
		
		// attractive forces: f(d) = d^2/k
		for (Node u : nodes) {
			for (Node v : u.neighbors) {
				double ex = u.getPoint().x - v.getPoint().x;
				double ey = u.getPoint().y - v.getPoint().y;
				double d = Math.sqrt(ex*ex + ey*ey);
				dx[u.index] -= ex*d/k;
				dy[u.index] -= ey*d/k;
			}
		}
		
		// gravity, moves and cooling
		for (Node u : nodes) {
			Point_3 p = u.getPoint();
			dx[u.index] += gravity*(w/2 - p.x);
			dy[u.index] += gravity*(h/2 - p.y);
			double d = Math.sqrt(dx[u.index]*dx[u.index] + dy[u.index]*dy[u.index]);
			if (d == 0) continue;
			double move = Math.min(d, temperature);
			if (useAge && age != null) move = move*Math.exp(-ageCoeff*(1 - age[u.index]));
			p.x = Math.min(w, Math.max(0, p.x + dx[u.index]/d*move));
			p.y = Math.min(h, Math.max(0, p.y + dy[u.index]/d*move));
		}
		temperature = temperature*coolingConstant;
	}
	
	private void addRepulsiveForce(Node u, Node v, double[] dx, double[] dy) {
		double ex = u.getPoint().x - v.getPoint().x;
		double ey = u.getPoint().y - v.getPoint().y;
		double d = Math.max(Math.sqrt(ex*ex + ey*ey), 0.01);
		dx[u.index] += ex/d*k*k/d;
		dy[u.index] += ey/d*k*k/d;
	}
	
	/**
	 * Repulsive forces between the vertices of the same or of neighboring grid cells
	 */
	private void computeGridRepulsiveForces(ArrayList<Node> nodes, double[] dx, double[] dy) {
		double cellSize = Math.max(w, h)/gridSize;
		HashMap<Integer, ArrayList<Node>> cells = new HashMap<Integer, ArrayList<Node>>();
		for (Node u : nodes) {
			int cell = cellIndex((int) (u.getPoint().x/cellSize), (int) (u.getPoint().y/cellSize));
			if (!cells.containsKey(cell)) cells.put(cell, new ArrayList<Node>());
			cells.get(cell).add(u);
		}
		for (Node u : nodes) {
			int i = (int) (u.getPoint().x/cellSize), j = (int) (u.getPoint().y/cellSize);
			for (int a = i-1; a <= i+1; a++) {
				for (int b = j-1; b <= j+1; b++) {
					ArrayList<Node> cell = cells.get(cellIndex(a, b));
					if (cell == null) continue;
					for (Node v : cell) {
						if (u != v) addRepulsiveForce(u, v, dx, dy);
					}
				}
			}
		}
	}
	
	/**
	 * @return the key of cell (i,j), for -1 <= i,j <= gridSize+1
	 */
	private int cellIndex(int i, int j) {
		return (i+1)*(gridSize+3) + (j+1);
	}
	
	public String toString() {
		return "Fruchterman Reingold (2D)";
	}

}
