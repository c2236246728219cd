package sd.layout2D;

import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Computes a rectangular FPP layout of a triangulated mesh,
 * using a canonical ordering of its vertices.
 */
public class RectangularFPPLayout {
	
	
	/**
	 * x-coordinate of a vertex u
	 */
	public int[] coordX;
	
	/**
	 * y-coordinate of a vertex u
	 */
	public int[] coordY;
	
	public boolean[] isInnerVertex;
	
	/**
	 * Defines the amount of stretch to do on the other side of an edge on 
	 * the bottom path
	 */
	public int[] xStretch;
	
	/**
	 * x-Stretch on the other side, required to set correctly deltaX - use to set xStretch
	 */
	public int[] xStretchOtherSide;
	
	/**
	 * Vertices in a canonical ordering, starting from 0
	 */
	public Vertex[] canonicalOrdering;

	/**
	 * halfedge from canonicalOder[i] to canonicalOder[i-1]
	 */
	private Halfedge[] left;
	
	/**
	 * halfedge from canonicalOder[i] to canonicalOder[i-1] 
	 */
	private Halfedge[] right;
	
	/**
	 * x-difference between two vertices that are connected on the left 
	 */
	private int[] deltaX;
	
	/**
     * y-difference between two vertices that are connected on the left 
     */
	private int[] deltaY;
	
	/** The path to augment */
	public LinkedList<Halfedge> path;
	
	/** The number of vertices that are removed */
	public int removedVertices;
	
	/** The width of the layout */
	public int width;
	
	/**
	 * Defines the total computation time
	 */
	public static double totalDuration = 0;
	
	/**
	 * Adjust the value of deltaX 
	 */
	public static int adjustDeltaX = 0;
	
	/**
	 * Constructor
	 */
	public RectangularFPPLayout(Polyhedron_3 mesh, LinkedList<Halfedge> path, int reverseCanonicalOrdering[], 
			int[] xStretch, int[] xStretchOtherSide,
			Halfedge[] left, Halfedge[] right, 
			int removedVertices, int[] deltaX, int deltaY[]) {
		
		System.out.print("Initializing FPP layout [n=" + removedVertices + "]...");
		
		int nV = mesh.sizeOfVertices();
		
		this.coordX = new int[nV];
		this.coordY = new int[nV];
		this.isInnerVertex = new boolean[nV];
		
		for (int i=0; i<nV; i++) {
			// Vertices that no placement step reaches keep y=-10, so getY with isBottomRegion true
			// gives a negative value for them and throws.
			this.coordY[i] = -10;
		}
		
		// store arrays that contain the stretch
		this.xStretch = xStretch;
		// Stored, not copied: the stretch arrays stay shared with the caller.
		this.xStretchOtherSide = xStretchOtherSide;
				
		this.path = path;
		
		
		// copy of the canonical ordering 
		this.removedVertices = removedVertices;
        this.canonicalOrdering = new Vertex[removedVertices];
        this.left = new Halfedge[removedVertices]; 
        this.right = new Halfedge[removedVertices];
        
        
        for (Iterator iterator = mesh.vertices.iterator(); iterator.hasNext();) {
			Vertex u = (Vertex) iterator.next();
			if  (reverseCanonicalOrdering[u.index] != -1) {
				// reverse the canonical ordering
				int index = removedVertices - reverseCanonicalOrdering[u.index] - 1;
				this.canonicalOrdering[index] = u;
				// The left and right parameters are indexed by vertex index, while the fields are
				// indexed by canonical position.
				this.left[index] = left[u.index];
				this.right[index] = right[u.index];
			}
		}
		
		
        // Stored, not copied, so computeDeltaStretch writes into the caller's deltaX and deltaY
        // arrays.
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        
        
		System.out.println("done");
		
	}
	
	/**
	 * Returns the height of the fpp layout that has layoutBottom on the bottom and layoutTop on the top.
	 * @require layoutBottom.width > 0 && layoutTop.width > 0 : "Error: the width has to be positive"
	 * @return Returns the height of the fpp layout of a triangulation that has layout1 on the bottom and layout2 on the top
	 */
	public static int getLayoutHeight(RectangularFPPLayout layoutBottom, RectangularFPPLayout layoutTop) {
		
		// check width
		if(layoutBottom.width<=0 || layoutTop.width<=0) {
			// A width of 0 means neither setBottomPath nor setTopPath has run on that layout yet.
			throw new Error("Error: the width of the layout(s) is not defined");
		} else {
			// returns the size of the fpp layout
			return Math.max(layoutBottom.width, layoutTop.width)+1;
		}
		
	}
	
	
	/**
	 * @return Return the (positive) x-coordinate of vertex u, normalized by the width of the layout, which is between [0,1]
	 */
	public double getX(int index) {
		
		if(width<=0) {
			throw new Error("Error: the width of the layout is not defined");
		} 
		
		// Integer coordinate over integer width, e.g. x=3 and width=6 give 0.5; any vertex left or
		// right of [0, width] throws below.
		double result = (double)coordX[index]/width;
		
		if(result<0 || result>1.0) {
			throw new Error("Error: wrong x-coordinates for vertex v" + index + ", x="+ result);
		} 
		
		return result;
	}

	

	/**
	 * Returns the y-coordinate of vertex u in the triangulation t.
	 * @require height>0: "Error: the height of the layout is not well defined"; width>0: "Error: the width of the layout is not defined";
	 * @param index the label of the vertex u
	 * @return return the y-coordinate of vertex u, normalized to [0... 1]
	 */
	public double getY(int index, int width, int height, boolean isBottomRegion) {
		
		if(height<=0) {
			throw new Error("Error: the height of the layout is not well defined: "+height);
		} else if(width<=0) { 
			throw new Error("Error: the width of the layout is not defined: "+width);
		}
				
	    double result;
		
		// the width of the layout is compared with itself, so the simple drawing is always returned
		if(this.width == this.width) {
			
			// Bottom values map to coordY/height; top values are shifted up by one height, e.g.
			// coordY=-3 and height=9 give 6/9.
			if(isBottomRegion) {
				// bottom layout
				result = ((double)coordY[index])/height;
			} else {
				// top layout 
				result = ((double) coordY[index]+height)/height;
			}
			
		} else {
			
			// if two layouts have different width, return a strip representation
			
			// The scale factor is the ratio between the width of this layout and the given width
			
			double scaleFactor = ((double)this.width)/width;
			
			if(scaleFactor < 1.0) {
				throw new Error("Error: wrong scale factor: " + scaleFactor);
			}
			

			if(isBottomRegion) {
				// bottom layout
				result = ((double)coordY[index]*scaleFactor)/height;
			} else {
				// top layout 
				result = (((double)coordY[index])*scaleFactor+height)/height;
			}
			
		}
		
		if(result<0 || result>1.0) {
			throw new Error("Error: wrong y-coordinates for vertex v" + index + ", x="+ result);
		} 
				 
		return result;
		
	}
	
	
	/**
	 * A small modification to get a more balanced canonical layout. 
	 */
	public void computeDeltaStretch() {
		
		int n = canonicalOrdering.length;
		System.out.print("Computing delta stretches...");
		long startTime = System.nanoTime();
		
		
		// length of the path
		int k = path.size()-2;
		
		// initialize deltaX that corresponds to the base path
		int counter = 0;
		// Integer division, e.g. adjustDeltaX=12 gives 2*2=4; the result is always even.
		int stretchMin = (adjustDeltaX/5)*2;
		for(Halfedge e:path) {
			if(counter>0 && counter<=k) {
				// VARIATION - instead of using a fixed stretch suppose that it differs from path.length/2
				int adaptiveXStretch = (2*Math.abs((k/2)-counter))+stretchMin;
		        deltaX[e.index] = (2+2*xStretchOtherSide[e.getOpposite().index])+adaptiveXStretch;
		        deltaX[e.getOpposite().index] = 2+2*xStretchOtherSide[e.getOpposite().index]+(adaptiveXStretch);
			}
			counter += 1;
		}
		
		
		
		int xm = 0; int ym = 0;
		// Must run in increasing canonical order, because getDeltaBelow(i) sums deltaX and deltaY
		// values written for earlier vertices.
		for (int i = 0; i < n; i++) {
			
			// compute delta x and y between u_i and other vertices that belong to the right boundary of the peeled graph
			int[] delta = getDeltaBelow(i);

			Halfedge leftEdge  = left[i];
			Halfedge rightEdge = right[i];

			// distance between u-leftEdge[u] plus distance between u-rightEdge[u]
			if ((delta[0]+delta[1])%2 != 0) {
				throw new Error("Warning: wrong x stretch");
			} 
			
			// compute DeltaX
			deltaX[leftEdge.index]  = (delta[0]+delta[1])/2;
			deltaX[rightEdge.index] = delta[0] - deltaX[leftEdge.index];
			
			// the ratio between deltaY and deltaX is 1
			 deltaY[leftEdge.index]  = deltaX[leftEdge.index];
			 deltaY[rightEdge.index] = -deltaX[rightEdge.index];
			
			 xm = Math.max(xm, deltaX[leftEdge.index]);
			 ym = Math.max(ym, deltaY[leftEdge.index]);
			 
		}
		
		long endTime = System.nanoTime();
		double duration = (endTime - startTime)/1.0e9;
		totalDuration += duration;
		System.out.print("done (n=" + n + ") ");
		System.out.println(" (" + duration + " seconds)");
			
	}
	
	
	/**
	 * Compute vertex coordinates in linear time
	 */
	public void computeVertexCoordinates() {
		
		int n = canonicalOrdering.length;
		System.out.print("Computing vertex coordinates...");
		long startTime = System.nanoTime();
		
		
		// Each vertex is placed from the position of leftEdge's vertex, so that vertex must
		// already be on the path or earlier in the order; run setBottomPath or setTopPath and
		// computeDeltaStretch first.
		for (int i = 0; i < n; i++) {
	
			Halfedge leftEdge  = left[i];
			
			int x = coordX[leftEdge.getVertex().index];
			int y = coordY[leftEdge.getVertex().index];
			
			coordX[(canonicalOrdering[i]).index] = x+deltaX[leftEdge.index]+(2*xStretch[leftEdge.index]);
			coordY[(canonicalOrdering[i]).index] = y+deltaY[leftEdge.index];
		
		}
		
		
		long endTime = System.nanoTime();
		double duration = (endTime - startTime)/1.0e9;
		totalDuration += duration;
		System.out.println("done (n= "+n + ") ");
			
	}
	
	
	/**
	 * Symmetrical build of a triangulated mesh layout
	 */
	public void rotateLayout() {
		
		int n = canonicalOrdering.length;
		
		// length of the path
		int k = path.size()-2;
		
		// local map
		int counter = 0;
	
		
		// Mirroring needs a width, which only setBottomPath or setTopPath sets.
		if(width<=0) {
			throw new Error("Error: the width of the layout is wrong: "+width);
		}
		
		// swap x-coordinates
		for(Halfedge e:path) {
			// Positions 0..k are mirrored; the last halfedge is skipped. Only x changes here,
			// since path vertices lie on y=0.
			if(counter<=k) {
				this.coordX[(e.getVertex()).index] = width-this.coordX[(e.getVertex()).index];
			}
				counter += 1;
		}
		
		// update coordinates of vertices that are are on the layout regions
		for (int i = 0; i < n; i++) {
			 // Point reflection through (width/2, 0), e.g. width=10 maps x=3 to 7 and y=2 to -2;
			 // calling this twice restores the layout.
			 this.coordX[(canonicalOrdering[i]).index] = width - this.coordX[(canonicalOrdering[i]).index];
			 this.coordY[(canonicalOrdering[i]).index] = - this.coordY[(canonicalOrdering[i]).index];
		}
		
	}
	

	
	/**
	 * Returns the x-difference between u_i and other vertices that belong to
	 * the right boundary of G_{i-1}. 
	 * The function returns an array of two elements: the x- and the y-difference
	 */
	private int[] getDeltaBelow(int i) {
		
		Halfedge leftEdge  = left[i];
		Halfedge rightEdge = right[i];

		// Marking the right endpoint is a side effect of every call.
		isInnerVertex[rightEdge.getVertex().index] = true;
				
		int [] result = new int[2];
		
		if (rightEdge.getNext() != leftEdge) {
			int x=0, y=0;
			// sum the differences along the boundary from the right edge to the left edge
			for (Halfedge pEdge = rightEdge; pEdge != leftEdge.getOpposite(); pEdge = pEdge.getNext().getOpposite()) {
				x += deltaX[pEdge.getPrev().getOpposite().index];
				y += deltaY[pEdge.getPrev().getOpposite().index];
			}
			
			result = new int[] {x+4,y};
			
			return result;
			
		} else {
			
				result[0] = deltaX[rightEdge.getPrev().getOpposite().index]+4;
				result[1] = deltaY[rightEdge.getPrev().getOpposite().index];	
			return result;
		}
		
	}

	/**
	 * Puts the CCW enveloppe drawing on the bottom line
	 * Starting from the xTop of the left border of the enveloppe, ends on the xTop of the right border
	 * 
	 *	  u_{r+1}       p(u_{r+1})
	 *	/         \      /    \
	 *	|   b     u_r-----v_r  | CCW
	 *	|    \            \ na | enveloppe
	 *	u_0 - - v_0 - -...- v_nb
	 */
	public void setBottomPath(){
		
		// length of the path
		int k = path.size()-2;
		
		System.out.print("Setting coordinates on the bottom path, k="+k);
		
		// reverse path
		Halfedge[] reverseContourArray_bottom = new Halfedge[k]; 
		
		// local map
		int counter = 0;
	
		// store in an array the border of the bottom enveloppe.
		for(Halfedge e:path) {
			if(counter>0 && counter<=k) {
				// Stored reversed: with k=3, position 1 goes to slot 2 and position 3 goes to slot
				// 0. k must be at least 1, or reading slot 0 below fails.
				reverseContourArray_bottom[k-counter] = e;
			}
			counter += 1;
		}
		
		
		Halfedge e0 = reverseContourArray_bottom[0];
		// The drawing is anchored at the origin.
		this.coordX[(e0.getVertex()).index] = 0;
		this.coordY[(e0.getVertex()).index] = 0;
		
		// bottom path
		for(Halfedge e:reverseContourArray_bottom) {
		
			int uIndex = e.getVertex().index;
			int vIndex = e.getOpposite().getVertex().index;
		
			int sizeHalfedge =  2*xStretch[e.index]+deltaX[e.index];
		
			// Each step advances x by 2*xStretch+deltaX, e.g. xStretch=1 and deltaX=4 give 6. This
			// relies on each halfedge's vertex being placed by an earlier step.
			this.coordX[vIndex] = this.coordX[uIndex]+sizeHalfedge;
			this.coordY[vIndex] = 0;
			
			isInnerVertex[uIndex] = true;
			isInnerVertex[vIndex] = true;
					
		}
		
		// we set the end of the drawing to prepare the fuseling of the next edge e
		this.width = this.coordX[path.getFirst().getVertex().index];
		
		System.out.println("...done");
		
	}
	

	
	/**
	 * Puts the CW enveloppe drawing on the top line
	 * Starting from the xBottom of the left border, ends on the xBottom of the right border
	 * 
	 *	  u_{r+1}       p(u_{r+1})
	 *	/         \      /    \
	 *	|   b     u_r-----v_r  | CW
	 *	|    \            \ na | enveloppe
	 *	u_0 - - v_0 - -...- v_nb
	 */
	public void setTopPath(){
		
		// length of the path
		int k = path.size()-2;
		
		System.out.print("Setting coordinates on the top path, k="+k);
		
		// reverse path
		Halfedge[] reverseContourArray_Top = new Halfedge[k]; 
		
		// local map
		int counter = 0;
	
		// store in an array the opposite halfedges of the path.
		for(Halfedge e:path) {
			if(counter>0 && counter<=k) {
				// Kept in path order and flipped, so the walk runs the other way from
				// setBottomPath. No anchor is set, so the start keeps whatever x it already has.
				reverseContourArray_Top[counter-1] = e.getOpposite();
			}
			counter += 1;
		}
		
		// top layout
		for(Halfedge e:reverseContourArray_Top) {
		
			int uIndex = e.getVertex().index;
			int vIndex = e.getOpposite().getVertex().index;
		
			int sizeHalfedge =  2*xStretch[e.index]+deltaX[e.index];
		
			this.coordX[vIndex] = this.coordX[uIndex]+sizeHalfedge;
			this.coordY[vIndex] = 0;
			
			isInnerVertex[uIndex] = true;
			isInnerVertex[vIndex] = true;
					
		}
		
		// set the y-coordinate of the first vertex of the path to 0
		this.coordY[path.getFirst().getVertex().index] = 0;
		
		// we set the end of the drawing to prepare the fuseling of the next edge e
		this.width = this.coordX[path.getLast().getOpposite().getVertex().index];
	
		System.out.println("...done");
		
	}
	

	
	/*
	 * Print the vector of %xStretch, and coordinates on the 
	 * bottom path of the enveloppe
	 */
	public void print() {
		
		// length of the path
		int k = path.size()-2;
		
		System.out.print("Path informations");
		System.out.print(" - r="+removedVertices);
		System.out.println(" - k="+k);
		
		// Set coordinates on the bottom paths
		Halfedge[] reverseContourArray_bottom = new Halfedge[k]; 
		
		// local map
		int counter = 0;
	
		// store in an array the border of the bottom enveloppe.
		for(Halfedge e:path) {
			if(counter>0 && counter<=k) {
				// Same reversed order as setBottomPath, so the printed values line up with the
				// bottom drawing.
				reverseContourArray_bottom[k-counter] = e;
			}
			counter += 1;
		}
		
		String print = "";
		
		System.out.print("\t\t stretch  [");
		
		for (Halfedge e:reverseContourArray_bottom) {
			print +=  xStretch[e.index]+", ";
		}
		System.out.println(print+"] ");
		
		System.out.print("\t\t opposite [");
		
		print = "";
		
		for (Halfedge e:reverseContourArray_bottom) {
			print +=  xStretchOtherSide[e.index]+", ";
		}	
		System.out.println(print+"] ");
		
		System.out.print("\t\t coordinates [");
		
		print = "";
		
		for (Halfedge e:reverseContourArray_bottom) {
			print += "("+coordX[e.getVertex().index]+", "+coordY[e.getVertex().index]+")";
		}
		print += "("+coordX[path.getFirst().getVertex().index]+", "+coordY[path.getFirst().getVertex().index]+")";
		
		System.out.println(print+"] ");
		
		System.out.println("\t\t width="+width);
	}
	
}
