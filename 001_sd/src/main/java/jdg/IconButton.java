/*
 * Defines a 40 by 40 AWT button that draws an image at offset (4,4) over its normal face. paint
 * and each repaint overload first run the Button behaviour and then draw the image again.
 */
package jdg;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

public class IconButton extends Button {
	
	Image img1;
	public IconButton(String s,Image img1){
		super(s);
		setPreferredSize(new Dimension(40,40));
		this.img1 = img1;
	}
	
	public void paint(Graphics g) {
		super.paint(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.drawImage(img1, 4, 4, this);
	}
	
	public void repaint() {
		super.repaint();
		// The context from getGraphics is drawn on right away and then disposed, because a context
		// obtained this way belongs to the caller.
		Graphics2D g2 = (Graphics2D) getGraphics();
		g2.drawImage(img1, 4, 4, this);
		g2.dispose();
	}
	
	public void repaint(long tm) {
		super.repaint(tm);
		Graphics2D g2 = (Graphics2D) getGraphics();
		g2.drawImage(img1, 4, 4, this);
		g2.dispose();
	}
	
	public void repaint(int x, int y, int width, int height) {
		super.repaint(x, y, width, height);
		Graphics2D g2 = (Graphics2D) getGraphics();
		g2.drawImage(img1, 4, 4, this);
		g2.dispose();
	}
	
	public void repaint(long tm, int x, int y, int width, int height) {
		super.repaint(tm, x, y, width, height);
		Graphics2D g2 = (Graphics2D) getGraphics();
		g2.drawImage(img1, 4, 4, this);
		g2.dispose();
	}
}
