/*
 * Builds a fixed-position panel with an output file name field and four export buttons for the
 * mesh and graph held statically in SurfaceMeshRendering.input. The two OFF buttons go through
 * exportToOFF with the name typed in the field, while the two IPE buttons hand the graph to
 * ExportLayoutToIpe with fixed file names; each export is followed by a repaint of this panel and
 * of the rendering's view. Exporting the spherical layout can erase two pole vertices from the
 * shared mesh before writing, and also writes an edge file, a GEXF file and prints a collision
 * count.
 */
package sd.viewer;

import Jcg.polyhedron.Vertex;

import java.awt.Color;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jdg.io.GraphWriter_GEXF;

import sd.layout.SphericalLayout;
import sd.util.MeshAlgorithms;

/**
 * Control panel for exporting the mesh or the layout to a file (e.g. in OFF or IPE format). 
 *
 */
public class PanelExport extends Panel implements ActionListener, ItemListener, ChangeListener {

    private static final long serialVersionUID = 1L;
    private static final int buttonHeight = 20;	

    JButton buttonExportMesh, buttonExportSphericalLayout, buttonIPELayout3D, buttonIPESphericalLayout;	
    public JTextField fieldOutputFile;
    SurfaceMeshRendering meshRendering;			// rendering whose view is repainted after an export

    public PanelExport(SurfaceMeshRendering meshRendering, int posY, int width, int height)
    {
        // A null rendering prints a warning and ends the whole JVM with exit status 0, so
        // construction never continues without one.
        if (meshRendering==null)
        {
            System.err.println("Warning: mesh rendering not defined");
            System.exit(0);
        }

        this.meshRendering = meshRendering;

        setBounds(new Rectangle(0,posY,width,height));
        setBackground(Color.gray);
        setVisible(true);

        // With a null layout manager every control is placed only by its own setBounds call.
        setLayout(null);

        // Two rows: title, file field and OFF buttons from y=0, IPE buttons at y=40.
        int verticalShift1=0;
        int verticalShift2=40;

        Font fontMedium = new Font("Helvetica", Font.BOLD, 12);
        Font fontSmall = new Font("Helvetica", Font.BOLD, 10);

        // export to OFF format
        Label labelTitle = new Label("Export to OFF/IPE");
        labelTitle.setFont(fontMedium);
        labelTitle.setBounds(2,0,140,buttonHeight);
        add(labelTitle);
        
        // Default name, also the base for the derived edge and GEXF file names; only the OFF
        // buttons read this field.
        fieldOutputFile = new JTextField("output.off");	
        fieldOutputFile.setToolTipText("name of the output file storing the mesh/layout (in OFF format)");
        fieldOutputFile.setBounds(150,verticalShift1,100,buttonHeight);
        fieldOutputFile.addActionListener(this);
        add(fieldOutputFile);
        buttonExportMesh = new JButton("OFF (3D mesh)");
        buttonExportMesh.setToolTipText("Export the 3d mesh with edge colors to an output file (OFF format)");
        buttonExportMesh.setFont(fontSmall);
        buttonExportMesh.setBounds(0,verticalShift1+buttonHeight,120,buttonHeight);
        buttonExportMesh.addActionListener(this);
        add(buttonExportMesh);
        buttonExportSphericalLayout = new JButton("OFF (spherical layout)");
        buttonExportSphericalLayout.setToolTipText("Export the spherical layout of the graph (vertices are on the unit sphere)");
        buttonExportSphericalLayout.setFont(fontSmall);
        buttonExportSphericalLayout.setBounds(120,verticalShift1+buttonHeight,160,buttonHeight);
        buttonExportSphericalLayout.addActionListener(this);
        add(buttonExportSphericalLayout);
        
        // export to IPE format
        buttonIPELayout3D = new JButton("IPE (3D layout)");
        buttonIPELayout3D.setToolTipText("Export the 3D layout of the graph to an output file (IPE format)");
        buttonIPELayout3D.setFont(fontSmall);
        buttonIPELayout3D.setBounds(0,verticalShift2,125,buttonHeight);
        buttonIPELayout3D.addActionListener(this);
        add(buttonIPELayout3D);
        buttonIPESphericalLayout = new JButton("IPE (spherical layout)");
        buttonIPESphericalLayout.setToolTipText("Export the spherical layout of the graph (IPE format)");
        buttonIPESphericalLayout.setFont(fontSmall);
        buttonIPESphericalLayout.setBounds(126,verticalShift2,154,buttonHeight);
        buttonIPESphericalLayout.addActionListener(this);
        add(buttonIPESphericalLayout);
        
        repaint();    	
    }




    public void actionPerformed(ActionEvent e) 
    {
        if (e.getSource()==buttonExportMesh)	// this is the 3D mesh (not the layout)
        {
            // Arguments (false,true) select the 3D mesh written with a color per face.
            exportToOFF(false,true,fieldOutputFile.getText());
            repaint();
            meshRendering.view.repaint();
        }
        if (e.getSource()==buttonExportSphericalLayout)
        {
            // Arguments (true,false) select the spherical layout; the color flag plays no part in
            // that branch.
            exportToOFF(true,false,fieldOutputFile.getText());
            repaint();
            meshRendering.view.repaint();
        }
        if (e.getSource()==buttonIPESphericalLayout)
        {
            ExportLayoutToIpe exportToIpe = new ExportLayoutToIpe(meshRendering);
            // IPE exports ignore fieldOutputFile and always write to this fixed name; the second
            // argument is passed as null.
            exportToIpe.export(SurfaceMeshRendering.input.graph, null, "outputSphericalLayout.ipe", "spherical layout");
            repaint();
            meshRendering.view.repaint();
        }
        
        if (e.getSource()==buttonIPELayout3D)
        {
            ExportLayoutToIpe exportToIpe = new ExportLayoutToIpe(meshRendering);
            exportToIpe.export(SurfaceMeshRendering.input.graph, null, "output3DLayout.ipe", "3D layout");
            repaint();
            meshRendering.view.repaint();
        }
    }



    public void itemStateChanged(ItemEvent event)
    {

    }


    public void repaintButtons() {

    }

    public void stateChanged(ChangeEvent e)
    {
    }



    /**
     * Export the spherical layout (after removing the north and south poles, when present) 
     * or the colored 3D mesh to an OFF file.
     * 
     * @param exportSphericalLayout
     * @param exportWithColors: if true, the mesh is exported with a color (rgb) per face
     * @param outputFile
     */
    public void exportToOFF(boolean exportSphericalLayout, boolean exportWithColors, String outputFile)
    {	
        if (exportSphericalLayout==true)
        {
            int n = SurfaceMeshRendering.input.graph.sizeVertices();

            // Equal counts mean the mesh holds exactly the graph's vertices; a larger mesh is
            // treated as having the south and north poles at indices n and n+1.
            if (SurfaceMeshRendering.input.mesh.sizeOfVertices() == n) 				
            {
                // no poles have been inserted => nothing to remove
                MeshAlgorithms.writePolyhedronToOFF(SurfaceMeshRendering.input.mesh, SurfaceMeshRendering.input.graph, outputFile, false,false);
            }
            else
            {
                // the north and south poles have been inserted, we remove them before exporting the file
                System.out.print("Removing south and north poles...");
                // Example: a graph with 100 vertices and a mesh with 102 gives north at index 101
                // and south at index 100; the north pole is erased first.
                Vertex north =  SurfaceMeshRendering.input.mesh.vertices.get(n+1); 	// north pole	
                Vertex south =  SurfaceMeshRendering.input.mesh.vertices.get(n); 	// south pole	
                // Erasure acts on the mesh held in SurfaceMeshRendering.input itself, which the
                // rendering and later exports also use.
                SurfaceMeshRendering.input.mesh.eraseCenterVertex( north.getHalfedge());		// remove the north pole  
                SurfaceMeshRendering.input.mesh.eraseCenterVertex( south.getHalfedge());		// remove the south pole  
                System.out.println("done");
                SurfaceMeshRendering.input.mesh.isValid(true);

                MeshAlgorithms.writePolyhedronToOFF(SurfaceMeshRendering.input.mesh, SurfaceMeshRendering.input.graph, outputFile, false, false);			
            }

            // export the edges of the graph
            MeshAlgorithms.exportEdgesToFile(SurfaceMeshRendering.input.graph, outputFile+"edges");

            // export the graph to GEXF format
            GraphWriter_GEXF graphWriter = new GraphWriter_GEXF(1000);
            // Likewise output.off gives output.off.gexf.
            graphWriter.write(SurfaceMeshRendering.input.graph, outputFile+".gexf");

            // Counted on the mesh after any pole removal, and only printed.
            int collisions = SphericalLayout.countTriangleCollisions(SurfaceMeshRendering.input.mesh, SurfaceMeshRendering.input.graph);
            System.out.println("collisions: "+collisions);
        }
        else // export 3D mesh
        {
            int n = SurfaceMeshRendering.input.graph.sizeVertices();
            // With exportWithColors false this branch writes no file.
            if (exportWithColors==true)	// colors in input to the procedure?
                MeshAlgorithms.writeColoredPolyhedronToOFF(SurfaceMeshRendering.input.mesh, outputFile);
        }
    }
    
}
