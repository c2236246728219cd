package sd.old;

import static org.junit.Assert.assertTrue;

import Jcg.geometry.Point_3;
import Jcg.polyhedron.Polyhedron_3;

import org.junit.Test;

import sd.graphalgorithms.DisjointPaths;
import sd.graphalgorithms.PrismLayoutTest;
import sd.graphalgorithms.RiverComputation;
import sd.viewer.MeshRepresentation;

/**
 * The prism layout built from three Tutte drawings, fed as the prism layout panel feeds the prism
 * layout: the input graph without the two poles, the mesh with its poles and the three paths
 * between the pole faces 136 and 830 of the sample sphere mesh.
 */
public class InitialLayoutPrismeTutteTest {

	@Test
	public void noEdgeCrossingAndNoFlippedFace() {
		MeshRepresentation input = PrismLayoutTest.load("data/icosphere.off");
		Polyhedron_3<Point_3> mesh = input.mesh;
		RiverComputation rivers = new RiverComputation(mesh,
				DisjointPaths.getThreeShortestDisjointPaths(mesh, mesh.facets.get(136), mesh.facets.get(830), 2));
		InitialLayoutPrismeTutte layout = new InitialLayoutPrismeTutte(input.graph, mesh, rivers.path0,
				rivers.path1, rivers.path2);
		// enough iterations for the Tutte drawings to settle
		layout.computeLayout(500);
		assertTrue(layout.isGeodedic(1e-9));
		PrismLayoutTest.assertNoFlippedFace(mesh, input.graph);
	}
}
