/*
 * Extends the graph viewer to draw a mesh's faces as filled polygons under optional lights,
 * beneath the axis and edges. display stores the mesh in static fields before launching the
 * sketch. setup copies the mesh's embedding coordinates and scale into the inherited fields. Each
 * frame translates to the arcball center, applies lights and draws the mesh, switching between
 * spectral and geometric embeddings when toggle 7 changes.
 */
package JalmeVan.old.graphics;

import JalmeVan.old.graphs.OldMesh;

import sd.viewer.ArcBall;

public class JMCMeshViewer extends GraphViewer {

	static final int faceColor = 0xFFC9C7C8;

	/**
	 * Static so that display can hand the mesh to the instance the sketch launcher creates.
	 */
	static OldMesh mesh;
	
	public void setup() 
	{      
		setMesh(mesh);
		size(800, 600, P3D); 
	    arcBallX = width/2.0f; arcBallY = height/2.0f;
	    arcBallR = Math.min(arcBallX, arcBallY);
	    arcBallZ = -1*arcBallR;		 
	    arcball = new ArcBall(arcBallX, arcBallY, arcBallZ, arcBallR, this); 
	    toDraw = arcball.toDraw;
	}
	
	
	public void draw() 
	{
		background(backgroundColor); 
		
		arcBallX = arcball.center_x;	
		arcBallY = arcball.center_y;
		arcBallZ = arcball.center_z;
		translate(arcBallX, arcBallY, arcBallZ); 
	   	setLights();
		drawMesh();
	}

	protected void setLights()
	{
		if(!toDraw[5])
			return;
		directionalLight(150, 150, 150, -1, 0, 0);
		directionalLight(150, 150, 150, 0, -1, 0);
		directionalLight(150, 150, 150, 0, 0, -1);
		directionalLight(150, 150, 150, 1, 0, 0);
		directionalLight(150, 150, 150, 0, 1, 0);
		directionalLight(150, 150, 150, 0, 0, 1);
	}
	
	
	
	protected void drawMesh()
	{
		if(mesh==null)
			return;	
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
		if(toDraw[1]) drawAxis();
		if(toDraw[4]) drawFaces();
		drawEdges();
	}

	
	protected void drawFaces()
	{
		noStroke();
		if(mesh==null||mesh.getFaces()==null||mesh.sizeOfFaces()<=0)  return;
		int[][] faces = mesh.getFaces();
		//Coloration
		if(toDraw[6] && mesh.vertexColoring!=null)
		{
			for(int i = 0; i < mesh.sizeOfFaces(); i++)
			{
				int[] face = faces[i];
				int r = 0;
				int g = 0;
				int b = 0;
				for(int k = 0; k < face.length; k++)
				{
					// Adding 1<<24 before splitting the channels and subtracting it after
					// averaging cancels out: colors 0x000010 and 0x000030 give blue 0x20, and r
					// averages to 256, whose shifted 1<<24 is then removed.
					int color = (1 << 24) + mesh.vertexColoring[face[k]];
					b += color & 255;
					color >>= 8;
					g += color & 255;
					color >>= 8;
					r += color;					
				}
				r = r / face.length;
				g = g / face.length;
				b = b / face.length;
				int color = (r << 16) + (g << 8) + b - (1 << 24);
				fill(color);
				drawPolygon(face);
			}
		}
		else
		{
			fill(faceColor); 
			for(int i = 0; i < mesh.sizeOfFaces(); i++)	drawPolygon(faces[i]);
			return;
		}
	}
 
	protected void drawPolygon(int[] face) 
	{
		beginShape();
		double s = scaleFactor;
		for(int k = 0; k < face.length; k++) vertex((float)(s*(x[face[k]] - x0)), (float)(s*(y[face[k]] - y0)), (float)(s*(z[face[k]] - z0)) );
		endShape();
	}
	
	public void setMesh(OldMesh mesh)
	{
		JMCMeshViewer.mesh = mesh;
		// The inherited graph field must point at the mesh too, since drawEdges and
		// computeScaleFactor read graph.
		graph = mesh;
		if(mesh.embedding==null)
		mesh.useGeometricEmbedding();
		x=mesh.embedding[0];
		y=mesh.embedding[1];
		z=mesh.embedding[2];
		scaleFactor = computeScaleFactor();		
	}

    public static void display(OldMesh m){
    	mesh = m;
    	graph = m;
    	GraphViewer.main(new String[] {JMCMeshViewer.class.getName()});
    }
}
