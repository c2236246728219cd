/*
 * Opens a fixed-size window titled with the matrix dimensions and nonzero count, holding a
 * nonzeros panel in which each pixel covers a ratio×ratio block of entries.
 */
package JalmeVan.old.graphics;

import JalmeVan.core.sparsematrices.SparseMatrix;

import java.awt.Insets;

import javax.swing.JFrame;

public class Visualization extends JFrame {

	SparseMatrix M;
	
	int a,b;
	
	public Visualization(SparseMatrix matrix, int frameSize, int aValue, int bValue){
		a = aValue;
		b = bValue;
		M = matrix;
		int height = M.getHeight();
		int width = M.getWidth();
		int nnz = M.nonZeroes();
		setTitle("Matrix of size "+height+"x"+width+" with "+nnz+" values");
		int ratioHeight = (height - 1)/frameSize;
		int ratioWidth = (width - 1)/frameSize;
		// ratio is the smallest block side that keeps both image sides within frameSize pixels:
		// 1000×500 with frameSize 400 gives 1+max(2,1)=3, so the image is 334×167.
		int ratio =1 + ((ratioHeight > ratioWidth ) ? ratioHeight : ratioWidth);
		int imageHeight = 1 + (height-1)/ratio;
		int imageWidth = 1 + (width-1)/ratio;
		this.setResizable(false);
		this.setLocationRelativeTo(null);
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE); //Exits the application when the window is closed	
		this.setContentPane(new ImageOfNonZeros(M, ratio, imageHeight,imageWidth,a,b));
		this.setVisible(true);
		Insets ins = this.getInsets();
		this.setSize(imageHeight + ins.right + ins.left,imageWidth + ins.top + ins.bottom);
	}
}
