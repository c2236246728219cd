/*
 * Stand-in for the outside library Jcg (package Jcg.mesh), which no package
 * registry serves; written from this project's callers.
 */
package Jcg.mesh;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import Jcg.geometry.Point_3;
import Jcg.polyhedron.Face;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;

/**
 * Loads surface meshes from files.
 */
public class MeshLoader {

	/**
	 * Reads an OFF file ("OFF", then "nV nF nE" on that line or the next, nV lines
	 * "x y z", nF lines "k i1 ... ik" with 0-based indices; '#' starts a comment)
	 * into a half-edge mesh, keeping the order and orientation of the file.
	 */
	public static Polyhedron_3<Point_3> getSurfaceMesh(String filename) {
		List<String[]> lines = new ArrayList<String[]>();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(filename));
			String line;
			while ((line = reader.readLine()) != null) {
				int comment = line.indexOf('#');
				if (comment >= 0)
					line = line.substring(0, comment);
				line = line.trim();
				if (!line.isEmpty())
					lines.add(line.split("\\s+"));
			}
			reader.close();
		} catch (IOException e) {
			throw new RuntimeException("Error reading " + filename + ": " + e.getMessage());
		}

		int l = 0;
		String[] header = lines.get(l++);
		if (!header[0].toUpperCase().endsWith("OFF"))
			throw new RuntimeException("Error: " + filename + " is not an OFF file");
		if (header.length == 1)
			header = lines.get(l++);
		else
			header = java.util.Arrays.copyOfRange(header, 1, header.length);
		int nV = Integer.parseInt(header[0]);
		int nF = Integer.parseInt(header[1]);

		Polyhedron_3<Point_3> mesh = new Polyhedron_3<Point_3>();
		for (int i = 0; i < nV; i++) {
			String[] w = lines.get(l++);
			Vertex<Point_3> v = new Vertex<Point_3>(new Point_3(Double.parseDouble(w[0]),
					Double.parseDouble(w[1]), Double.parseDouble(w[2])));
			v.index = i;
			mesh.vertices.add(v);
		}

		// halfedges by (source, target), to link the opposites
		HashMap<Long, Halfedge<Point_3>> edges = new HashMap<Long, Halfedge<Point_3>>();
		for (int i = 0; i < nF; i++) {
			String[] w = lines.get(l++);
			int k = Integer.parseInt(w[0]);
			Face<Point_3> f = new Face<Point_3>();
			f.index = i;
			mesh.facets.add(f);
			Halfedge<Point_3> first = null, previous = null;
			for (int j = 0; j < k; j++) {
				int source = Integer.parseInt(w[1 + j]);
				int target = Integer.parseInt(w[1 + (j + 1) % k]);
				Halfedge<Point_3> h = mesh.newHalfedge(mesh.vertices.get(target), f);
				if (h.vertex.halfedge == null)
					h.vertex.halfedge = h;
				Halfedge<Point_3> opposite = edges.get((long) target * nV + source);
				if (opposite != null) {
					h.opposite = opposite;
					opposite.opposite = h;
				}
				edges.put((long) source * nV + target, h);
				if (previous == null)
					first = h;
				else
					Polyhedron_3.link(previous, h);
				previous = h;
			}
			Polyhedron_3.link(previous, first);
			f.halfedge = first;
		}
		return mesh;
	}

}
