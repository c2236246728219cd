/*
 * Computes and displays a Tutte drawing of the file named in args[0]: TutteDrawing.getRootFace
 * picks the outer vertices, JamaTutteDrawing computes the positions, and draw2D shows the result.
 */
package JalmeVan.test;

import JalmeVan.applications.TutteDrawing;

import Jcg.geometry.Point_2;
import Jcg.graph.arraybased.drawing.ArrayBasedGraphDrawing;
import Jcg.io.options.ProcessInputParameters;

import LinearAlgebra.JamaMatrices.JamaTutteDrawing;

public class TestTutteDrawing{

	static ProcessInputParameters input;

	public static void  main(final String[] args) throws InterruptedException{

		System.out.println("Testing Tutte drawing");
		
		// args[0] is read without a length check, so calling with no argument throws
		// ArrayIndexOutOfBoundsException.
		String filename = args[0];

		ArrayBasedGraphDrawing<Point_2>  d = null;
		int[] outerVertices = TutteDrawing.getRootFace(filename, 1);
		d = new JamaTutteDrawing<Point_2>(filename, outerVertices);

		d.computeDrawing();
		System.out.println("Tutte drawing computed");

		d.draw2D();

	}
}
