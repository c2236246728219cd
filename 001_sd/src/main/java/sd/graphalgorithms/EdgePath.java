package sd.graphalgorithms;

import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;
import Jcg.util.DLinkedList;
import Jcg.util.DListNode;

/**
 * A path of halfedges, kept in order in a doubly linked list.
 */
public class EdgePath {

	// a doubly linked list enumerates the edges of the path
	public DLinkedList<Halfedge> edges;

	{

		// initialization
		this.edges = new DLinkedList<Halfedge>();

	}

	/**
	 * @param mesh
	 *            the mesh containing the path
	 * @return a variable to check if the path is simple
	 */
	public boolean isSimplePath(Polyhedron_3 mesh) {

		if (this.edges == null)
			throw new Error("Error: edge path not defined");

		boolean result = true;
		System.out.print(" - Checking edge path...");

		int n = mesh.sizeOfVertices();
		// c counts the occurrences of each vertex index.
		short[] c = new short[n];

		DListNode<Halfedge> pNode = this.edges.getFirst();
		Vertex lastVertex = this.edges.getLast().getElement().getOpposite()
				.getVertex();
		// The last edge's source is counted first, so a target equal to it counts as a repeat.
		c[lastVertex.index] = 1;

		int count = 0;

		while (pNode.getNext() != null) {
			Vertex v = pNode.getElement().getVertex();
			c[v.index]++;
			if (c[v.index] > 1) {
				System.out
						.println("Error: the (edge) path is not simple: vertex "
								+ v.index + " appears twice");
				// Scanning continues, so every repeated vertex is reported.
				result = false;
			}
			pNode = pNode.getNext();
			count++;
		}

		System.out.println("ok the edge path is simple (" + count + " edges)");
		return result;
	}

}
