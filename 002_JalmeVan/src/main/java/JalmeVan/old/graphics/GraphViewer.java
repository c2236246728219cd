package JalmeVan.old.graphics;

import JalmeVan.old.graphs.OldGraph;

import processing.core.PApplet;

import sd.viewer.ArcBall;

/**
 * 
 * Class for displaying graphs.
 */


public class GraphViewer extends PApplet {


	final static int backgroundColor = 0xFFFFFFFF;
	final static int edgeColor = 0xFF000000;
	final static int specialEdgeColor = 0xFFFF0000;
	final static int axisColor = 0xFF00FF00;
	final static int edgeWeight = 1;
	final static int axisWeight = 1;

	protected double[] x,y,z;
	/**
	 * Static because PApplet.main creates the viewer instance by class name, so data can only be
	 * handed over through static fields.
	 */
	static OldGraph graph;
	double scaleFactor;
	double maxDistance;
	double x0,y0,z0;
	float arcBallX,arcBallY,arcBallZ,arcBallR;
	ArcBall arcball;

	// Offset for spectral vectors
	int spectralOffset=0;
	
	// If in spectral mode or not
	boolean spectral=false;
	
	// Drawing options
		public boolean[] toDraw;
	

	public void setup() {
		//Creates window	
		setGraph(graph);
		// Runs after setGraph, which reads the static graph set by display().
		size(800, 600, P3D);
		arcBallX = width/2.0f; arcBallY = height/2.0f;
		arcBallR = Math.min(arcBallX, arcBallY);
		arcBallZ = -1*arcBallR;		 
		arcball = new ArcBall(arcBallX, arcBallY, arcBallZ, arcBallR, this); 
		
		// The viewer shares the ArcBall's array, so toggles made there are seen here directly.
		toDraw = arcball.toDraw;
	}
	
	public void draw() {
		background(backgroundColor);

		arcBallX = arcball.center_x;
		arcBallY = arcball.center_y;
		arcBallZ = arcball.center_z;
		translate(arcBallX, arcBallY, arcBallZ) ;     
		drawGraph();
	}

	private void drawGraph()
	{
		if(graph==null)
			return;	
		// The embedding changes only when the flag flips, not on every frame.
		if(toDraw[7]) //Spectral Drawing option
		{
			if(!spectral) 
			{
				spectral = true;
				spectralMode();
			}
		}
		else
		{
			if(spectral) 
			{
				spectral = false;
				geometricMode();
			}				
		}
		if(toDraw[8]) // Iterate to display several eigenvectors
		{
			// Cycles offsets 0 .. knownEigenvectors-3; for example, 5 known eigenvectors give
			// offsets 0, 1, 2. knownEigenvectors must exceed 2, or the modulo divides by zero or
			// goes negative.
			spectralOffset = (spectralOffset+1)%(graph.knownEigenvectors-2);
			// Cleared so that each request advances the offset only once.
			toDraw[8] = false;
		if(spectral)
			spectralMode();
		}
		if(toDraw[1]) drawAxis();
		drawEdges();
		return;
	}


	protected void drawEdges() {
		strokeWeight(edgeWeight);
		stroke(edgeColor);
		if(graph.graph==null) return;
		int[] i = graph.graph.i;
		int[] j = graph.graph.j;
		boolean[] mark = graph.graph.mark;
		int n = graph.graph.n;
		// In marked mode, marked edges are always drawn in red, and unmarked ones are drawn only
		// when the all-edges option is on.
		if(mark!=null&&toDraw[3]) //Marked edges in red option
		{
			// n is used as the number of entries in i, j and mark.
			for(int k=0;k<n;k++)
			{ 
				if(mark[k])
				{
					stroke(specialEdgeColor);
					drawSegment(i[k],j[k]);
					// Restores the stroke so the next unmarked edge is drawn in black.
					stroke(edgeColor);
				}
				else
				if(toDraw[2]) drawSegment(i[k],j[k]); //All edges option
			}
			return;
		}
		else
		if(toDraw[2]){ //All edges option
			for(int k=0;k<n;k++)
				drawSegment(i[k],j[k]);
			return;	
		}    
	}

	/**
	 * Draw the canonical axis
	 */
	public void drawAxis()
	{
		stroke(axisColor);
		strokeWeight(axisWeight);
		// The axes start at the screen origin, which after translate is where the centre of
		// gravity is drawn. They reach 1.2 times the farthest point.
		drawSegment(0, 0, 0, 1.2*maxDistance, 0, 0);	
		drawSegment(0, 0, 0, 0, 1.2*maxDistance, 0);	
		drawSegment(0, 0, 0, 0, 0, 1.2*maxDistance);	
	}

	/**
	 * Draw a segment between points (ax, ay, az) and (bx, by, bz)
	 */
	public void drawSegment(double ax,double ay,double az,double bx, double by, double bz)
	{
		double s = scaleFactor;
		line((float)(s*ax),(float)(s*ay),(float)(s*az),(float)(s*bx),(float)(s*by),(float)(s*bz));
	}

	public void drawSegment(int i, int j)
	{
		double s = scaleFactor;
		// Points are shifted by the centre of gravity before scaling, so the mesh is centred on
		// the arcball.
		line((float)(s*(x[i]-x0)),(float)(s*(y[i]-y0)),(float)(s*(z[i]-z0)),(float)(s*(x[j]-x0)),(float)(s*(y[j]-y0)),(float)(s*(z[j]-z0)));
		return;
	}

	/**
	 * Computes the center of gravity of the point set
	 * TODO move in Graph?
	 */
	protected void computeCenter()
	{
		x0=0.;y0=0.;z0=0.;
		if(graph==null||graph.n<1) return;
		for(int i=0;i<graph.n;i++)
		{
			x0 += x[i];
			y0 += y[i];
			z0 += z[i];
		}
		x0/=graph.n;
		y0/=graph.n;
		z0/=graph.n;
		return;
	}


	/**
	 * Compute the scale factor to convert the input coordinates into screen coordinates,
	 * from the largest distance of a point to the center of gravity.
	 *
	 * TODO move in Graph?
	 * 
	 * @return The scale factor.
	 */
	protected double computeScaleFactor()
	{
		// The centre must be computed first because distances are measured from it.
		computeCenter();
		if(graph==null||graph.n < 1) return 1.;
		maxDistance=0.;
		for(int i = 0; i<graph.n; i++) 
		{
			double xi = (x[i] - x0);
			double yi = (y[i] - y0);
			double zi = (z[i] - z0);
			double d = (xi*xi + yi*yi + zi*zi);		
			maxDistance =  Math.max(maxDistance,d);
		}
		maxDistance=Math.sqrt(maxDistance);
		// The farthest point maps to sqrt(3)*150, about 259.8 screen units.
		return Math.sqrt(3)/maxDistance * 150;	    	
	}

	public void setGraph(OldGraph graph)
	{
		GraphViewer.graph = graph;
		// Tries the geometric embedding first, then the spectral one. If both stay null, x, y, z
		// and scaleFactor are left unchanged.
		if(graph.embedding==null)
		graph.useGeometricEmbedding();
		if(graph.embedding==null)
			graph.useSpectralEmbedding();
		if(graph.embedding==null)
			return;
		x=graph.embedding[0];
		y=graph.embedding[1];
		z=graph.embedding[2];
		scaleFactor = computeScaleFactor();		
	}

	public void spectralMode(){ 
		graph.useSpectralEmbedding(spectralOffset);
		
		x=graph.embedding[0];
		y=graph.embedding[1];
		z=graph.embedding[2];
		scaleFactor = computeScaleFactor();		
	}
	
	public void geometricMode(){ graph.useGeometricEmbedding();		
	x=graph.embedding[0];
	y=graph.embedding[1];
	z=graph.embedding[2];
	scaleFactor = computeScaleFactor();		
	}
	
    public static void display(OldGraph g){
    	graph = g;
    	GraphViewer.main(new String[] {GraphViewer.class.getName()});
    }
	
}
