package sd.graphalgorithms;

import static org.junit.Assert.assertEquals;

import Jcg.geometry.Point_3;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;

import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

/**
 * Chords between two paths of the icosahedron.
 */
public class DisjointPathsTest {

	/** Around v: top w0, v, w2 and bottom w0, w1, w2, so v-w1 is the only chord */
	@Test
	public void oneChordGivesAPathWithoutGap() {
		Polyhedron_3<Point_3> mesh = PrismLayoutTest.load("data/icosahedron.off").mesh;
		Vertex<Point_3> v = mesh.vertices.get(0);
		List<Halfedge<Point_3>> out = v.getOutgoingHalfedges();
		LinkedList<Halfedge> top = new LinkedList<Halfedge>(), bottom = new LinkedList<Halfedge>();
		top.add(out.get(2).getOpposite());
		top.add(out.get(0));
		bottom.add(VertexPath.getHalfedge(out.get(2).getVertex(), out.get(1).getVertex()));
		bottom.add(VertexPath.getHalfedge(out.get(1).getVertex(), out.get(0).getVertex()));
		LinkedList<Halfedge> right = DisjointPaths.removeChordsOnLeftSide(mesh, bottom, top, 0)[1];
		// w2, v, then the chord to w1
		assertEquals(2, right.size());
		assertEquals(top.getFirst(), right.getFirst());
		assertEquals(out.get(1), right.getLast());
	}
}
