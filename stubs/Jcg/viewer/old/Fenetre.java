/*
 * Stand-in for the outside library Jcg (package Jcg.viewer.old), which no
 * package registry serves; written from this project's callers.
 */
package Jcg.viewer.old;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

import Jcg.geometry.Point_2;

/**
 * A window showing 2D segments. It appears when created, and is rescaled to
 * fit the segments and repainted each time a segment is added.
 */
public class Fenetre extends JPanel {

	private static final long serialVersionUID = 1L;

	private List<Point_2[]> segments = new ArrayList<Point_2[]>();

	public Fenetre() {
		this("Fenetre");
	}

	public Fenetre(String title) {
		this.setBackground(Color.WHITE);
		this.setPreferredSize(new Dimension(600, 600));
		JFrame frame = new JFrame(title);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.add(this);
		frame.pack();
		frame.setVisible(true);
	}

	public void addSegment(Point_2 p, Point_2 q) {
		synchronized (this.segments) {
			this.segments.add(new Point_2[] { p, q });
		}
		this.repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		List<Point_2[]> s;
		synchronized (this.segments) {
			s = new ArrayList<Point_2[]>(this.segments);
		}
		if (s.isEmpty())
			return;

		// bounding box of the segments
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (Point_2[] pq : s)
			for (Point_2 p : pq) {
				minX = Math.min(minX, p.getX());
				maxX = Math.max(maxX, p.getX());
				minY = Math.min(minY, p.getY());
				maxY = Math.max(maxY, p.getY());
			}

		// same scale on both axes, centred with 20 pixels of margin, y upwards
		int margin = 20;
		double scale = Math.min((this.getWidth() - 2 * margin) / Math.max(maxX - minX, 1e-12),
				(this.getHeight() - 2 * margin) / Math.max(maxY - minY, 1e-12));
		double cx = (minX + maxX) / 2, cy = (minY + maxY) / 2;
		int w = this.getWidth() / 2, h = this.getHeight() / 2;
		g.setColor(Color.BLACK);
		for (Point_2[] pq : s) {
			int x1 = w + (int) ((pq[0].getX() - cx) * scale);
			int y1 = h - (int) ((pq[0].getY() - cy) * scale);
			int x2 = w + (int) ((pq[1].getX() - cx) * scale);
			int y2 = h - (int) ((pq[1].getY() - cy) * scale);
			g.drawLine(x1, y1, x2, y2);
		}
	}

}
