/*
 * Stand-in for the outside library Jcg (package Jcg.schnyderwoods), which no
 * package registry serves; written from this project's callers.
 */
package Jcg.schnyderwoods;

import Jcg.geometry.Point_;
import Jcg.polyhedron.Polyhedron_3;

/**
 * An orientation and colouring of the edges of a mesh, indexed by halfedge.
 */
public class EdgeOrientation {

	// the mesh whose edges are oriented
	public Polyhedron_3<Point_> polyhedron;

	// the colour of each halfedge (-1 if none)
	public byte[] edgeColor;

	// whether each halfedge is oriented towards its vertex
	public boolean[] isWellOriented;

	public EdgeOrientation() {
	}

}
