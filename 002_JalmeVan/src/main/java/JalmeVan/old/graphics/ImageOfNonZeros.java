/*
 * Swing panel that paints a grayscale image from a grid of per-pixel counts, darker where counts
 * are higher.
 */
package JalmeVan.old.graphics;

import JalmeVan.core.sparsematrices.SparseMatrix;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

class ImageOfNonZeros extends JPanel
{
	SparseMatrix M;
	int ratio;
	int height;
	int width;
	int a;
	int b;
	
	int[][] image;

	public ImageOfNonZeros(SparseMatrix matrix,int pixelRatio, int imageHeight, int imageWidth, int aValue, int bValue)
	{
		M = matrix;
		ratio = pixelRatio;
		height = imageHeight;
		width = imageWidth;
		a = aValue;
		b = bValue;
		image = new int[imageHeight][imageWidth];
		throw new Error("Deprecated code: to be updates");
	}

	@Override
	public void paintComponent(Graphics g)
	{
		final int rsquared = ratio * ratio;
		for(int i=0;i<height;i++)
			for(int j=0;j<width;j++)
			{
				// Gray level from count c is (ratio² − a·c)·255/ratio², lowered by b when c > 0:
				// ratio 2, a 1, b 0 and c 2 give 127, and c 0 gives white.
				int bw = (image[i][j] > 0 ? -b : 0) + (rsquared - a * image[i][j] ) * 255 / rsquared ;	
				bw = (bw < 0) ? 0 : ((bw > 255) ? 255 : bw) ;		
				g.setColor(new Color(bw,bw,bw));
				g.drawLine(i, j, i, j);
			}
	}
}
