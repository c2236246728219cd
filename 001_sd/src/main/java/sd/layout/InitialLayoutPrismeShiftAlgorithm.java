/*
 * Builds a first spherical drawing of a triangulated mesh that three paths split into three
 * regions, where each region is drawn by a pair of RectangularFPPLayout objects (one bottom, one
 * top). The constructor creates the six layouts and checks that their vertex counts add up to the
 * mesh size. computeLayout2D prepares those layouts (paths, coordinates, rotation of the top
 * ones), and computeLayout then reads their getX/getY values. computeLayout flattens each region
 * into planar coordinates and smooths its interior vertices by repeated neighbour averaging. It
 * then places each region on one rectangular side of a triangular prism around the z axis and
 * projects every graph node onto the sphere. Mesh vertex positions and graph node positions are
 * overwritten in place; static helpers draw or export the 2D edge sets.
 */
package sd.layout;

import Jcg.geometry.Point_2;
import Jcg.geometry.Point_3;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;
import Jcg.viewer.old.Fenetre;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import jdg.graph.AdjacencyListGraph;
import jdg.graph.Node;

import sd.graphalgorithms.RectangularCanonicalLabeling;
import sd.layout2D.RectangularFPPLayout;
import sd.util.MeshAlgorithms;
import sd.util.RectangleFrame;

/**
 * Spherical layout using the "Prisme" algorithm (shifting approach).
 */
public class InitialLayoutPrismeShiftAlgorithm extends SphericalLayout {
	public Point_2[] point2D;
	/**
	 * layoutBottom[k] uses path k and layoutTop[k] uses path (k+1) mod 3, so bottom[(k+1)%3] and
	 * top[k] lie along the same path.
	 */
	public RectangularFPPLayout[] layoutBottom, layoutTop;
	/**
	 * Each path's size minus one serves as its count k in getSides and checkDecomposition.
	 */
	public LinkedList<Halfedge> path0 = null, path1 = null, path2 = null;
	/**
	 * Indexed by halfedge index; a true entry marks a halfedge on one of the three paths, and such
	 * halfedges get an x delta of 2 in the constructor.
	 */
	boolean[] isOnPath = null;
	
	/** north pole on the first plane */
	public Point_3 north0;
	/** north pole on the second plane */
	public Point_3 north1;
	/** north pole on the third plane */
	public Point_3 north2;
	/** south pole on the first plane */
	public Point_3 south0;
	/** south pole on the second plane */
	public Point_3 south1;
	/** south pole on the third plane */
	public Point_3 south2;
	
	/** prism height */
	public double prismHeight = 0.6;
	
	/**
	 * Added to the per-region offsets 0.4, 0.45 and 0.15 in computeLayout; computePrismProjection
	 * uses one minus the same sums as frame heights, so both places must change together.
	 */
	public double adjustHeight;
	
	/**
	 * When true, computeLayout takes the fixed angles of getEqualAngles instead of the size-based
	 * angles of getAngles.
	 */
	public boolean useEqualAngles = false;
	
    public static int totalDuration=0;
	
	/**
	 * Expects three labelings in each array and isOnPath sized to the halfedge count. Each layout
	 * gets its own labeling's xStretch plus the xStretch of the other-family layout on the same
	 * path, e.g. bottom[0] on path0 pairs with top[2].
	 */
	public InitialLayoutPrismeShiftAlgorithm(AdjacencyListGraph g, Polyhedron_3<Point_3> mesh, boolean[] isOnPath, LinkedList<Halfedge> path0, LinkedList<Halfedge> path1, LinkedList<Halfedge> path2,
			RectangularCanonicalLabeling[] labelingBottom, RectangularCanonicalLabeling[] labelingTop) {
		// A null graph, mesh or path ends the JVM with status 0 instead of throwing.
		if(g==null||mesh==null||path0==null||path1==null||path2==null) {
			System.out.println("Input graph not defined, or disjointPaths not defined");
			System.exit(0);
		}

		this.g=g;
		this.mesh = mesh;
		this.path0 = path0;
		this.path1 = path1;
		this.path2 = path2;
		this.isOnPath = isOnPath;
		
		int nE = mesh.sizeOfHalfedges();
		// One delta pair is shared by all three bottom layouts and another by the three top ones;
		// the Y deltas stay zero and only path halfedges get an X delta of 2.
		int[] bottomDeltaX, bottomDeltaY, topDeltaX, topDeltaY;
		bottomDeltaX = new int[nE];
		bottomDeltaY = new int[nE];
		topDeltaX = new int[nE];
		topDeltaY = new int[nE];
		for(Halfedge e : mesh.halfedges) {
			if(isOnPath[e.index]) {
				bottomDeltaX[e.index] = 2;
				topDeltaX[e.index] = 2;
			}
		}
		
		layoutBottom = new RectangularFPPLayout[3];
		layoutTop = new RectangularFPPLayout[3];
		
		layoutBottom[0] = new RectangularFPPLayout(mesh, path0, labelingBottom[0].reverseCanonicalOrdering, labelingBottom[0].xStretch, labelingTop[2].xStretch, labelingBottom[0].left,  labelingBottom[0].right, labelingBottom[0].countVertexRemovals, bottomDeltaX, bottomDeltaY);
		layoutBottom[1] = new RectangularFPPLayout(mesh, path1, labelingBottom[1].reverseCanonicalOrdering, labelingBottom[1].xStretch, labelingTop[0].xStretch, labelingBottom[1].left,  labelingBottom[1].right, labelingBottom[1].countVertexRemovals, bottomDeltaX, bottomDeltaY);
		layoutBottom[2] = new RectangularFPPLayout(mesh, path2, labelingBottom[2].reverseCanonicalOrdering, labelingBottom[2].xStretch, labelingTop[1].xStretch, labelingBottom[2].left,  labelingBottom[2].right, labelingBottom[2].countVertexRemovals, bottomDeltaX, bottomDeltaY);

		layoutTop[0] = new RectangularFPPLayout(mesh, path1, labelingTop[0].reverseCanonicalOrdering, labelingTop[0].xStretch, labelingBottom[1].xStretch, labelingTop[0].left,  labelingTop[0].right, labelingTop[0].countVertexRemovals, topDeltaX, topDeltaY);
		layoutTop[1] = new RectangularFPPLayout(mesh, path2, labelingTop[1].reverseCanonicalOrdering, labelingTop[1].xStretch, labelingBottom[2].xStretch, labelingTop[1].left,  labelingTop[1].right, labelingTop[1].countVertexRemovals, topDeltaX, topDeltaY);
		layoutTop[2] = new RectangularFPPLayout(mesh, path0, labelingTop[2].reverseCanonicalOrdering, labelingTop[2].xStretch, labelingBottom[0].xStretch, labelingTop[2].left,  labelingTop[2].right, labelingTop[2].countVertexRemovals, topDeltaX, topDeltaY);

		System.out.println("Initializing initial layout based on the 'rectangular shift algorithm'...ok");
		
		// Must run after all six layouts exist, because it reads their path sizes and removal
		// counts; a mismatch throws an Error out of the constructor.
		checkDecomposition();
	}
	
	public void computeDeltaStretch() {
		layoutBottom[0].computeDeltaStretch();
		layoutBottom[1].computeDeltaStretch();
		layoutBottom[2].computeDeltaStretch();

		layoutTop[0].computeDeltaStretch();
		layoutTop[1].computeDeltaStretch();
		layoutTop[2].computeDeltaStretch();
		
	}

	public double[] getDistanceFromPath() {
		throw new Error("To be completed");
	}

	/**
	 * Rows 0..2 hold the vertex indices of the bottom canonical orderings and rows 3..5 those of
	 * layoutTop[0..2], in ordering order; each row is as long as its ordering.
	 */
	public int[][] getVertexPermutation() {
		int[][] result = new int[6][];
		for(int k=0; k<3; k++) {
			int nV = layoutBottom[k].canonicalOrdering.length;
			result[k] = new int[nV];
			for(int i=0; i<nV; i++) {
				result[k][i] = layoutBottom[k].canonicalOrdering[i].index;
			}
		}
		for(int k=3; k<6; k++) {
			int nV = layoutTop[k-3].canonicalOrdering.length;
			result[k] = new int[nV];
			for(int i=0; i<nV; i++) {
				result[k][i] = layoutTop[k-3].canonicalOrdering[i].index;
			}
		}
		
		return result;
	}

	public int[][] getVerticesOnPath() {
		throw new Error("To be completed");
	}
	
	/**
	 * All path setup runs before any coordinate computation, and only the three top layouts are
	 * rotated, after their coordinates exist.
	 */
	public void computeLayout2D() {
		layoutBottom[0].setBottomPath();
		layoutBottom[1].setBottomPath();
		layoutBottom[2].setBottomPath();

		layoutTop[0].setTopPath();
		layoutTop[1].setTopPath();
		layoutTop[2].setTopPath();

		layoutBottom[0].computeVertexCoordinates();
		layoutBottom[1].computeVertexCoordinates();
		layoutBottom[2].computeVertexCoordinates();

		layoutTop[0].computeVertexCoordinates();
		layoutTop[1].computeVertexCoordinates();
		layoutTop[2].computeVertexCoordinates();
		
		// rotate the top layouts
		layoutTop[0].rotateLayout();
		layoutTop[1].rotateLayout();
		layoutTop[2].rotateLayout();		
	}

	/**
	 * Not supported by this layout algorithm
	 */
	@Override
	public void computeOneIteration() {
		System.out.println("This method is not supported for this layout algorithm");
	}
	
	/**
	 * Compute the spherical layout using the FPP algorithm
	 */
	@Override
	public void computeLayout(int iterations) {
		// iterations is the number of smoothing sweeps per region; 0 keeps the raw layout
		// coordinates.
		System.out.println("Computing Spherical layout with the FFP algorithm");

		int n = g.sizeVertices();
		// The prism radius shrinks with the vertex count: n = 100 gives r = (1/10)/2 = 0.05.
		double r = (1./Math.sqrt(n))/2;
		double halfHeight = getHeight(r);
		halfHeight = 0.08;
		double[] angles = null;
		if(useEqualAngles)
			angles = getEqualAngles();
		else
			angles = getAngles(getSides());
		
		// Each region is flattened and then smoothed before the next one; these deltaY offsets
		// must match heightFrame in computePrismProjection.
		double[][] coord2DG0 = computePlanarCoordinates(0, adjustHeight+0.4);
		performBeautification(coord2DG0, 0, iterations);
		double[][] coord2DG1 = computePlanarCoordinates(1, adjustHeight+0.45);
		performBeautification(coord2DG1, 1, iterations);
		double[][] coord2DG2 = computePlanarCoordinates(2, adjustHeight+0.15);
		performBeautification(coord2DG2, 2, iterations);
		
		double [][][] coord2D = new double[3][][];
		coord2D[0] = coord2DG0;
		coord2D[1] = coord2DG1;
		coord2D[2] = coord2DG2;		
		// The timing covers only the prism mapping and the sphere projection, not flattening or
		// smoothing.
		long startTime = System.nanoTime();
		computePrismProjection(r, angles[0], angles[1], angles[2], coord2D);
		System.out.println("Central projection on the sphere");
		// The graph node and the mesh vertex with the same index are taken as one vertex; the node
		// receives the sphere projection of the point that computePrismProjection gave the mesh
		// vertex.
		for(Node u : g.vertices) {
			Vertex v = mesh.vertices.get(u.index);
			u.setPoint(projectOnSphere((Point_3)v.getPoint()));
		}
		long endTime = System.nanoTime();
		
		double duration = (endTime - startTime)/Math.pow(10, 9);
		System.out.print("Computing Spherical layout with the FFP algorithm...done");
		System.out.println(" ["+duration+" seconds] ");
	}

	/**
	 * Repeats only the last step of computeLayout, so its result depends on the mesh points
	 * already having been placed on the prism.
	 */
	public void mapPrismToSphere() {
		System.out.println("Projecting the prism on the sphere");
		for(Node u : g.vertices) {
			Vertex v = mesh.vertices.get(u.index);
			u.setPoint(projectOnSphere((Point_3)v.getPoint()));
		}		

		System.out.println("done");
	}
	
	public double[] getSides() {
		// Side i combines the vertices removed by bottom[i] and top[(i+1)%3], the same pairing
		// used for width in computePrismProjection.
		int n0 = layoutBottom[0].removedVertices + layoutTop[1].removedVertices;
		int n1 = layoutBottom[1].removedVertices + layoutTop[2].removedVertices;
		int n2 = layoutBottom[2].removedVertices + layoutTop[0].removedVertices;
		int k0 = path0.size()-1;
		int k1 = path1.size()-1;
		int k2 = path2.size()-1;
		
		// Estimated face count of side i: with n0 = 10, k0 = 4 and k1 = 5 it is 20+4+5-2 = 27.
		double nFaces0 = 2*n0+k0+k1-2;
		double nFaces1 = 2*n1+k1+k2-2;
		double nFaces2 = 2*n2+k2+k0-2;
		// Dividing by the total makes the three shares sum to 1.
		double ltot = nFaces0+nFaces1+nFaces2;
		double[] l = new double[3];
		l[0] = nFaces0/ltot;
		l[1] = nFaces1/ltot;
		l[2] = nFaces2/ltot;
		return l;
	}	
	
	/**
	 * Returns the polar angles of the three vertical prism edges, with alpha0 fixed at 0, so that
	 * the arc between consecutive edges grows with that side's share in l.
	 */
	public double[] getAngles(double[] l) {
		System.out.print("Computing angles of prisme: ");
		// lmin starts at the sum, which is at least any single share; the strict comparison keeps
		// the first index when shares tie.
		double lmin=l[0]+l[1]+l[2];
		int indexmin0=0;
		for (int i=0;i<3;i++){
			if(l[i]<lmin){
				lmin=l[i];
				indexmin0=i;
			}
		}
		lmin=l[0]+l[1]+l[2];
		int indexmin1=0;
		for (int i=0;i<3;i++){
			if(l[i]<lmin && i!=indexmin0){
				lmin=l[i];
				indexmin1=i;
			}
		}
		// indexmin2 is the single index not chosen as the smallest or second smallest.
		int indexmin2=0;
		for (int i=0;i<3;i++){
			if(i!=indexmin0 && i!=indexmin1){
				indexmin2=i;
			}
		}
		double l0 = l[indexmin0];
		double l1 = l[indexmin1];
		double l2 = l[indexmin2];
		// The beta values are arcs in sorted-share order, proportional to the shares; beta2 takes
		// whatever remains of the full turn.
		double beta0=2*Math.PI*l0/(l0+l1+l2);
		double beta1=2*Math.PI*l1/(l0+l1+l2);
		double beta2=2*Math.PI-beta0-beta1;

		// When the two smaller arcs fill at most a half turn, the two larger arcs are made equal:
		// l = (0.2, 0.3, 0.5) gives beta0 = 0.4π and beta1 = 0.6π, which sum to π, so beta1 =
		// beta2 = 0.8π.
		if(beta0+beta1<=Math.PI){// in the case beta0 and beta1 are on the same side
			beta1=(2*Math.PI-beta0)/2;
			beta2=beta1;
		}

		double alpha0=0;
		double alpha1=0;
		double alpha2=0;
		// Each case matches one order of l: alpha1 is the arc assigned to side 0, alpha2 adds the
		// arc of side 1, and side 2 gets the rest. With the example above, alpha1 = 0.4π and
		// alpha2 = 1.2π. On ties several cases hold, and the last matching one wins.
		if(l[0]<=l[1] && l[1]<=l[2]){ 
			alpha1=beta0;
			alpha2=beta0+beta1;
		}
		if(l[0]<=l[2] && l[2]<=l[1]){ 
			alpha1=beta0;
			alpha2=beta0+beta2;
		}
		if(l[1]<=l[0] && l[0]<=l[2]){ 
			alpha1=beta1;
			alpha2=beta1+beta0;
		}
		if(l[1]<=l[2] && l[2]<=l[0]){
			alpha1=beta2;
			alpha2=beta0+beta2;
		}
		if(l[2]<=l[0] && l[0]<=l[1]){	
			alpha1=beta1;
			alpha2=beta1+beta2;
		}	
		if(l[2]<=l[1] && l[1]<=l[0]){ 
			alpha1=beta2;
			alpha2=beta2+beta1;
		}

		System.out.println("alpha0: "+alpha0+"/alpha1: "+alpha1+"/alpha2: "+alpha2);

		return new double[] {alpha0,alpha1,alpha2};
	}

	/**
	 * These angles do not depend on the graph; computeLayout uses them only when useEqualAngles is
	 * set.
	 */
	public double[] getEqualAngles() {
		System.out.print("Computing equal angles: ");
		double alpha0=0;
		double alpha1=Math.PI/2;
		double alpha2=4*Math.PI/3.;
		System.out.println("alpha0="+alpha0+", alpha1="+alpha1+", alpha2="+alpha2);
		return new double[] {alpha0,alpha1,alpha2};
	}
	
	/**
	 * Returns 0.6 for any r.
	 */
	public double getHeight(double r){
		double h=0.6;
		return h;
	}
	
	/**
	 * Needs coord2D[i] to have been filled by computePlanarCoordinates(i) for i = 0..2; it also
	 * sets the six pole fields.
	 */
	public void computePrismProjection(double r, double alpha0, double alpha1, double alpha2, double[][][] coord2D) {
		double h=prismHeight;
		// Pole k lies at angle alpha_k on the circle of radius r, at z = -h/2 (south) or +h/2
		// (north); alpha = 0, r = 0.05 and h = 0.6 put the south pole at (0.05, 0, -0.3).
		south0 = getSouthPole(h,r,alpha0);
		south1 = getSouthPole(h,r,alpha1);
		south2 = getSouthPole(h,r,alpha2);
		north0 = getNorthPole(h,r,alpha0);
		north1 = getNorthPole(h,r,alpha1);
		north2 = getNorthPole(h,r,alpha2);
		RectangleFrame[] rectangleFrame = new RectangleFrame[3];
		// Frame i is built from north pole i, north pole i+1 and south pole i+1 (indices mod 3),
		// so consecutive frames share a vertical edge.
		rectangleFrame[0] = new RectangleFrame(north0,north1,south1);
		rectangleFrame[1] = new RectangleFrame(north1,north2,south2);
		rectangleFrame[2] = new RectangleFrame(north2,north0,south0);
		int[] height = new int[3];
		int[] width = new int[3];
		double[] heightFrame = new double[3];
		width[0] = Math.max(layoutBottom[0].width,layoutTop[1].width);
		width[1] = Math.max(layoutBottom[1].width,layoutTop[2].width);
		width[2] = Math.max(layoutBottom[2].width,layoutTop[0].width);
		// Each entry is one minus the deltaY that computeLayout used for region i.
		heightFrame[0] = 1.-(adjustHeight+0.4);
		heightFrame[1] = 1.-(adjustHeight+0.45);
		heightFrame[2] = 1.-(adjustHeight+0.15);
		for(int i=0; i<3; i++) {
			// Interior vertices of region i take their smoothed 2D coordinates; path vertices are
			// then put on the frame's t = 0 line, using the layout's own x without smoothing.
			for(Vertex<Point_3> v : layoutBottom[i].canonicalOrdering) {
				int index = v.index;
				double s = coord2D[i][0][index];
				double t = coord2D[i][1][index];
				v.setPoint(rectangleFrame[i].mapTo3DPlane(s, t, heightFrame[i]));
			}
			int counter=0;
			for(Halfedge<Point_3> e : layoutBottom[i].path) {
				if(counter<layoutBottom[i].path.size()){
					int index = e.getVertex().index;
					double s = layoutBottom[i].getX(index);
					double t = 0;
					e.getVertex().setPoint(rectangleFrame[i].mapTo3DPlane(s, t, heightFrame[i]));
				}
				counter++;
			}			
		}
		
		for(int i=0; i<3; i++) {
			// Top vertices of region i are read from the same coord2D[i] array, where
			// computePlanarCoordinates(i) stored them.
			for(Vertex<Point_3> v : layoutTop[i].canonicalOrdering) {
				int index = v.index;	
				double s = coord2D[i][0][index];
				double t = coord2D[i][1][index];
				v.setPoint(rectangleFrame[i].mapTo3DPlane(s, t, heightFrame[i]));
			}
		}	
		
		// The last two mesh vertices are treated as the south and north poles and placed at the
		// barycentre of their neighbours, so this step must come after every other vertex has
		// moved.
		int nV = mesh.vertices.size();
		Vertex southPole = mesh.vertices.get(nV-1);
		Vertex northPole = mesh.vertices.get(nV-2);
		Point_3 barSouth = MeshAlgorithms.getNeighborsBarycenter(southPole);
		Point_3 barNorth = MeshAlgorithms.getNeighborsBarycenter(northPole);
		southPole.setPoint(barSouth);
		northPole.setPoint(barNorth);
	}
	
	/**
	 * @param i in [0,2] represents the rectangular layout to be flattened
	 * @param deltaY used to adjust the height of the layout
	 * @return the planar coordinates
	 */
	public double[][] computePlanarCoordinates(int i, double deltaY) {
		System.out.println("Computing 2D coordinates of vertices in the rectangular layout of G"+i+"...");

		int N = mesh.sizeOfVertices();
		double[][] result = new double[2][N];		
		// -1 marks vertices outside region i; draw2D and the export helpers skip any edge with a
		// negative coordinate.
		for(int k=0; k<2; k++)
			for(int j=0; j<N; j++)
				result[k][j] = -1.0;
		int[] height = new int[3];
		int[] width = new int[3];
		// width[j] and height[j] pair bottom[j] with top[(j+1)%3], so top[i] uses index (i+2)%3;
		// for example top[0] reads width[2].
		width[0] = Math.max(layoutBottom[0].width,layoutTop[1].width);
		width[1] = Math.max(layoutBottom[1].width,layoutTop[2].width);
		width[2] = Math.max(layoutBottom[2].width,layoutTop[0].width);
		height[0] = RectangularFPPLayout.getLayoutHeight(layoutBottom[0],layoutTop[1]);
		height[1] = RectangularFPPLayout.getLayoutHeight(layoutBottom[1],layoutTop[2]);
		height[2] = RectangularFPPLayout.getLayoutHeight(layoutBottom[2],layoutTop[0]);
		

		System.out.println("\t bottom R"+i);
		// compute the coordinates of REGION_i vertices, for i in [0..2]
		for(Vertex v : layoutBottom[i].canonicalOrdering) {
			int index = v.index;
			double s = layoutBottom[i].getX(index);
			// The boolean flag selects the bottom variant of getY; the top loop passes false.
			double t = layoutBottom[i].getY(index, width[i], height[i], true);
			result[0][index] = s;
			result[1][index] = t;
		}		
		
		// compute the coordinates of PATH_i vertices, for i in [0..2]
		int counter=0;
		System.out.println("\t bottom path R"+i);
		// Path vertices of the bottom layout lie on y = 0.
		for(Halfedge e : layoutBottom[i].path) {
			if(counter<layoutBottom[i].path.size()){
				int index = e.getVertex().index;
				double s = layoutBottom[i].getX(index);
				double t = 0;
				result[0][index] = s;
				result[1][index] = t;
			}
			counter++;
		}
		
		System.out.println("\t top R"+i);
		// compute the coordinates of REGION_i vertices, for i in [0..2]
		for(Vertex v : layoutTop[i].canonicalOrdering) {
			int index = v.index;
			double s = layoutTop[i].getX(index);
			// Top vertices are shifted down by deltaY and top path vertices sit at 1 - deltaY, so
			// deltaY sets how close the two layouts of a region come. A vertex written twice keeps
			// the later value.
			double t = layoutTop[i].getY(index, width[(i+2)%3], height[(i+2)%3], false)-deltaY;
			result[0][index] = s;
			result[1][index] = t;
		}	
		
		// compute the coordinates of PATH_i vertices, for i in [0..2]
		counter=0;
		for(Halfedge e : layoutTop[i].path) {
			if(counter<layoutTop[i].path.size()){
				int index = e.getVertex().index;
				double s = layoutTop[i].getX(index);
				double t = 1-deltaY;
				result[0][index] = s;
				result[1][index] = t;
			}
			counter++;
		}
		
		System.out.println("done");
		
		return result;
	}
	
	/**
	 * Smooths in place. Each sweep replaces every interior vertex of bottom[i] and then top[i], in
	 * reverse canonical order, by the mean of its neighbours' current coordinates, so each update
	 * is seen by the vertices visited after it in the same sweep. Path vertices and poles are
	 * never moved and hold the result in place.
	 */
	public void performBeautification(double[][] coord2D, int i, int iterations) {
		System.out.print("Computing beautification for region G"+i+"...");
		long startTime = System.nanoTime();
		Vertex v;
		Node nodeV;
		int index;
		int j;
		int sizeTot;
		double barX = 0;
		double barY = 0;
		int degree = 0;
		for(int m=0; m<iterations; m++) {
			for(int k=layoutBottom[i].canonicalOrdering.length - 1; k>=0; k--) {
				v = layoutBottom[i].canonicalOrdering[k];
				index = v.index;
				nodeV = g.getNode(index);
				degree = g.degree(nodeV);
				barX = 0;
				barY = 0;
				for(Node u : nodeV.neighborsList()) {
					j = u.index;
					barX += coord2D[0][j];
					barY += coord2D[1][j];
				}
				
				// Example: neighbours at (0,0), (2,0) and (1,3) move the vertex to (1,1).
				coord2D[0][index] = barX / degree;
				coord2D[1][index] = barY / degree;
				
			}
			for(int k=layoutTop[i].canonicalOrdering.length - 1; k>=0; k--) {
				v = layoutTop[i].canonicalOrdering[k];
				index = v.index;
				nodeV = g.getNode(index);
				degree = g.degree(nodeV);
				barX = 0;
				barY = 0;
				for(Node u : nodeV.neighborsList()) {
					j = u.index;
					barX += coord2D[0][j];
					barY += coord2D[1][j];
				}
				coord2D[0][index] = barX / degree;
				coord2D[1][index] = barY / degree;
			}			
		}
		long endTime = System.nanoTime();
		double duration = (endTime - startTime)/Math.pow(10, 9);
		// The count covers only the vertices that were moved.
		sizeTot = layoutBottom[i].canonicalOrdering.length+layoutTop[i].canonicalOrdering.length;
		System.out.print("done ("+sizeTot+" inner vertices)");
		System.out.println(" ("+duration+" seconds)");
	}	

	public int getLayoutOptimalHeight(RectangularFPPLayout layoutBottom, RectangularFPPLayout layoutTop) {
		// Both widths must be positive; the narrower layout is scaled by the width ratio before
		// the heights are compared.
		if(layoutBottom.width<=0 || layoutTop.width<=0)
			throw new Error("Error: the width of the layout(s) is not defined");
		RectangularFPPLayout largest, smallest;
		// let largest be the layout with the largest width
		if(layoutBottom.width > layoutTop.width) {
			largest = layoutBottom;
			smallest = layoutTop;
		} else {
			largest = layoutTop;
			smallest = layoutBottom;
		}

		// ratio between the largest and the smallest width
		double scaleFactor = (double)largest.width/smallest.width;

		if(scaleFactor < 1.0) 
			throw new Error("Error: wrong scale factor "+scaleFactor);

		int nV = mesh.sizeOfVertices();

		// isVertexInLargest[i] tells if vertex i lies in the largest layout
		// isVertexInSmallest[i] tells if vertex i lies in the smallest layout
		boolean[] isVertexInLargest = new boolean[nV];
		boolean[] isVertexInSmallest = new boolean[nV];
		
		// compute the height of the largest layout
		int largestHeight = 0;
		for(Vertex v : largest.canonicalOrdering) {
			largestHeight = Math.max(largestHeight, Math.abs(largest.coordY[v.index]));
			isVertexInLargest[v.index] = true;
		}

		// compute the height of the smallest layout (after scaling)
		int smallestHeight = 0;
		for(Vertex v : smallest.canonicalOrdering) {
			smallestHeight = Math.max(smallestHeight, Math.abs(smallest.coordY[v.index]));
			isVertexInSmallest[v.index] = true;
		}
		// The scaled height is rounded down and one is added: widths 10 and 4 give a scale of 2.5,
		// and a height of 3 becomes (int)7.5 + 1 = 8.
		smallestHeight = (int)(smallestHeight*scaleFactor) + 1;

		// mark the path vertices of the largest layout (except the last one)
		int count = 0;
		// The last path vertex is left unmarked; isInsideRiver throws if any vertex ends up marked
		// in both layouts.
		for(Halfedge e : largest.path) {
			if(count < largest.path.size()-1)
				isVertexInLargest[e.getVertex().index] = true;
			count++;
		}

		// mark the path vertices of the smallest layout (except the last one)
		count = 0;
		for(Halfedge e : smallest.path) {
			if(count < smallest.path.size()-1)
				isVertexInSmallest[e.getVertex().index] = true;
			count++;
		}

		// compute the maximum difference of width between the two layouts
		double maxDeltaX = 0;
		// maxDeltaX becomes the largest horizontal gap, after scaling, over halfedges that lead
		// from the smallest layout into the largest.
		for(Halfedge e : mesh.halfedges) {
			// if the pair lies into the "river" then compute the distance between its vertices
			if(this.isInsideRiver(e, isVertexInSmallest, isVertexInLargest)) {
				Vertex u = e.getOpposite().getVertex();
				Vertex v = e.getVertex();

				double dx = Math.abs(smallest.coordX[u.index]*scaleFactor - largest.coordX[v.index]);
				maxDeltaX =  Math.max(maxDeltaX, dx);
			}	
		}
		System.out.println("Max deltaX= "+maxDeltaX);

		// set the new height
		return smallestHeight + largestHeight + 2*(int)maxDeltaX;
	}

	public boolean isInsideRiver(Halfedge e, boolean[] layout1, boolean[] layout2) {
		// Direction matters: the result is true only when the opposite's vertex u is in layout1
		// and e's own vertex v is in layout2, so the opposite halfedge of the same edge gives
		// false.
		Vertex u = e.getOpposite().getVertex();
		Vertex v = e.getVertex();

		if(layout1[u.index] && layout2[u.index])
			throw new Error("Error: vertex lying in two different layouts, v"+u.index);
		if(layout1[v.index] && layout2[v.index])
			throw new Error("Error: vertex lying in two different layouts, v"+v.index);
		if(layout1[u.index] && layout2[v.index])
			return true;
		return false;
	}


	/**
	 * Compute the central projection of a point on the sphere
	 * @param p is a point inside the prisme
	 * @return q is the corresponding point on the sphere
	 */
	public Point_3 computeCentralProjection(Point_3 p) {
		throw new Error("To be completed");
	}	
	
	public Point_3 getSouthPole(double h, double r, double alpha) {
		double x = r*Math.cos(alpha);
		double y = r*Math.sin(alpha);
		double z = -h/2;
		return new Point_3(x,y,z);
	}
	
	public Point_3 getNorthPole(double h, double r, double alpha) {
		double x = r*Math.cos(alpha);
		double y = r*Math.sin(alpha);
		double z = +h/2;
		return new Point_3(x,y,z);
	}	

	@Override
	public void computeLayout(double tolerance) {
		System.out.println("Warning: this method is not supported for this layout");
		
	}
	
	@Override
	public double computeTotalEnergy() {
		// computeTotalEnergy only prints a notice and always returns 0.
		System.out.println("The energy is not defined for this layout");
		return 0;
	}	

	/**
	 * Cooling has no effect on this layout; this method and the two below return at once.
	 */
	protected void cooling() {
		return;
    }
    
    public void enableCooling() {
    	return;
    }
    
    public void disableCooling() {
    	return;
    }
    
    @Override
    public String toString() {
    	String result = "Initial layout based on prisme decomposition and central projection \n";
    	return result;
    }
	
	/**
	 * Each mesh vertex must be counted exactly once: removals from all six layouts, each path's
	 * size minus one, and two poles. Removals summing to 40 with paths of 5, 6 and 7 halfedges
	 * give 40+4+5+6+2 = 57, which must equal sizeOfVertices.
	 */
	public void checkDecomposition() {
		int k0, k1, k2;
		k0 = layoutBottom[0].path.size()-1;
		k1 = layoutBottom[1].path.size()-1;
		k2 = layoutBottom[2].path.size()-1;
			
		int removedTop0, removedTop1, removedTop2 ;
		removedTop0 = layoutTop[0].removedVertices;
		removedTop1 = layoutTop[1].removedVertices;
		removedTop2 = layoutTop[2].removedVertices;
		
		int removedBottom0, removedBottom1, removedBottom2 ;
		removedBottom0 = layoutBottom[0].removedVertices;
		removedBottom1 = layoutBottom[1].removedVertices;
		removedBottom2 = layoutBottom[2].removedVertices;

		// compute the total number of "removed" vertices in the decomposition
		int n = removedTop0 + removedTop1 + removedTop2 + removedBottom0 + removedBottom1 + removedBottom2 + k0 + k1 + k2 + 2;
		// actual number of vertices of the mesh
		int nV = mesh.sizeOfVertices();

		// throw an error if n differs from the actual number of vertices
		if(n!=nV)
			throw new Error("Error: wrong number of removed vertices in the canonical labeling: "+n+", "+nV);
	}	
	
	public static void draw2D(double[] x, double[] y, AdjacencyListGraph graph, Polyhedron_3<Point_3> mesh, String graphName) {
		
		 // Draws every mesh halfedge whose two endpoints both have an index below the graph size
		 // and non-negative coordinates, visiting the outgoing halfedges of each vertex in turn.
		 System.out.println("Visualizing a rectangular layout in the plane (draw2D)");

		 if(x==null || y==null) {
			 System.out.println("Warning: 2D coordinated not defined");
			 return;
		 }
		
		int n = graph.sizeVertices();
		double scaleFactor = 1;	
		Fenetre f;		
		f = new Fenetre("Rectangular layout: "+graphName);
		
		for(Vertex u : mesh.vertices) {
			for(Halfedge e : (List<Halfedge>) u.getOutgoingHalfedges()) {
				if(e != null) {
					int index1 = e.getVertex().index;
					int index2 = e.getOpposite().getVertex().index;
					if(index1>=n || index2>=n)
						continue;
					Point_2 p = new Point_2(x[index1]*scaleFactor, y[index1]*scaleFactor);
					Point_2 q = new Point_2(x[index2]*scaleFactor, y[index2]*scaleFactor);
					
					if(x[index1]>=0 && y[index1]>=0 && x[index2]>=0 && y[index2]>=0) {
						f.addSegment(p, q);						
					}
				}
			}
		}
	}	
	
	
	/**
	 * Uses the same traversal and filter as exportEdgeColors, so the k-th segment and the k-th
	 * colour belong to the same halfedge.
	 */
	public static List<Point_2[]> exportEdgeList(double[] x, double[] y, AdjacencyListGraph graph, Polyhedron_3<Point_3> mesh) {
		System.out.println("Export edge colors");

		 if(x==null || y==null) {
			 System.out.println("Warning: 2D coordinated not defined");
			 return null;
		 }
		
		int n = graph.sizeVertices();
		double scaleFactor = 1;	
		List<Point_2[]> segments = new LinkedList<>();
		
		for(Vertex u : mesh.vertices) {
			for(Halfedge e : (List<Halfedge>) u.getOutgoingHalfedges()) {
				if(e != null) {
					int index1 = e.getVertex().index;
					int index2 = e.getOpposite().getVertex().index;
					if(index1>=n || index2>=n)
						continue;
					Point_2 p = new Point_2(x[index1]*scaleFactor, y[index1]*scaleFactor);
					Point_2 q = new Point_2(x[index2]*scaleFactor, y[index2]*scaleFactor);
					if(x[index1]>=0 && y[index1]>=0 && x[index2]>=0 && y[index2]>=0) {
						segments.add(new Point_2[] {p,q});					
					}
				}
			}
		}

		return segments;
	}

	
	/**
	 * Collects the tag of each halfedge that passes the filter, and returns null when coordinates
	 * are missing, as exportEdgeList does.
	 */
	public static ArrayList<Integer> exportEdgeColors(double[] x, double[] y, AdjacencyListGraph graph, Polyhedron_3<Point_3> mesh) {
		System.out.println("Export edge colors");

		 if(x==null || y==null) {
			 System.out.println("Warning: 2D coordinated not defined");
			 return null;
		 }
		
		int n = graph.sizeVertices();
		double scaleFactor = 1;	
		ArrayList<Integer> colors = new ArrayList<Integer>();
		
		for(Vertex u : mesh.vertices) {
			for(Halfedge e : (List<Halfedge>) u.getOutgoingHalfedges()) {
				if(e != null) {
					int index1 = e.getVertex().index;
					int index2 = e.getOpposite().getVertex().index;
					if(index1>=n || index2>=n)
						continue;
					Point_2 p = new Point_2(x[index1]*scaleFactor, y[index1]*scaleFactor);
					Point_2 q = new Point_2(x[index2]*scaleFactor, y[index2]*scaleFactor);
					if(x[index1]>=0 && y[index1]>=0 && x[index2]>=0 && y[index2]>=0) {
						colors.add(e.tag);					
					}
				}
			}
		}

		return colors;
	}		
}
