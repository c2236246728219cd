package sd.graphalgorithms;

import Jcg.geometry.Point_;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Vertex;
import Jcg.schnyderwoods.EdgeOrientation;
import Jcg.util.DListNode;

/**
 * Shared state for cut-border conquest; subclasses decide the removal order in performTraversal.
 */
public abstract class RectangularCanonicalLabeling extends EdgeOrientation {

	// stores the reverse ordering in which the canonical ordering
	// visits the vertices repeatedly peeling triangles at the border
	public int[] reverseCanonicalOrdering; //

	// associate to each vertex other then bottomLeft and bottomRight the link to
	// its left and right edges on the cut border (and "turning") 
	public Halfedge[] left, right;
	
	/**
	 * Indexed by halfedge index; both halves of an edge receive the same value.
	 */
	public int[] xStretch ;

	public EdgePath outerCycle; // define the cut border as a doubly linked
								// list
	public boolean[] isOnPath; // boolean used to speed up black vertices
								// removal

	public int countVertexRemovals = 0; // number of vertices removed so far

	public boolean[] isOnOuterCycle;

	/**
	 * @param node
	 *            corresponding to a vertex
	 * @return true if the vertex of node is free, i.e. can be removed
	 */
	public boolean isFree(DListNode<Halfedge> node) {

		// A null element ends the list and is never free.
		if (node == null || node.getElement() == null)
			return false;

		// left boundary vertex never free (in this way we do not have to check
		// the cut-border connectivity)
		if (node == this.outerCycle.edges.getFirst())
			return false;

		// incoming and outgoing edges of node
		Halfedge<Point_> rightEdge = node.getElement();
		Halfedge<Point_> leftEdge = node.getPrev().getElement();
		if (leftEdge == null)
			throw new Error("null reference: leftEdge not defined");

		if (this.isOnPath[rightEdge.getVertex().index])
			return false;

		// Triangle case: free without the chord test.
		if (rightEdge.getNext() == leftEdge)
			return true;

		if (this.hasIncidentChords(node))
			return false;

		return true;
	}

	/**
	 * @param node
	 *            corresponding to a vertex on the cut border
	 * @return true if the vertex is incident to a chord of the cut border
	 */
	public boolean hasIncidentChords(DListNode<Halfedge> node) {
		Halfedge rightEdge = node.getElement();
		Halfedge leftEdge = node.getPrev().getElement();

		// check if v is not incident to chords
		Halfedge pEdge = rightEdge.getNext().getOpposite();
		// for each chord incident to v
		while (pEdge != leftEdge.getOpposite()) {
			// v is the endpoint of the (potential) chord
			Vertex<Point_> v = pEdge.getOpposite().getVertex();
			if (this.isOnOuterCycle[v.index])
				return true;
			pEdge = pEdge.getNext().getOpposite();
		}
		return false;
	}

	/**
	 * @param e
	 *            a halfedges of mesh
	 */
	public void setIngoingEdge2(Halfedge e) {
		// Color 2 on both halves with tag 3; only e is marked well oriented.
		this.edgeColor[e.index] = 2;
		this.edgeColor[e.getOpposite().index] = 2;
		e.tag = 3;
		e.getOpposite().tag = 3;
		this.isWellOriented[e.index] = true;
		this.isWellOriented[e.getOpposite().index] = false;
	}

	/**
	 * @param e
	 *            a halfedges of mesh
	 */
	public void setOutgoingEdge1(Halfedge e) {
		// Color 1 with tag 2; only the opposite half is well oriented.
		this.edgeColor[e.index] = 1;
		this.edgeColor[e.getOpposite().index] = 1;
		e.tag = 2;
		e.opposite.tag = 2;
		this.isWellOriented[e.index] = false;
		this.isWellOriented[e.getOpposite().index] = true;
	}

	/**
	 * @param e
	 *            a halfedges of mesh
	 */
	public void setOutgoingEdge0(Halfedge e) {
		// Color 0 with tag 1; only e is well oriented.
		this.edgeColor[e.index] = 0;
		this.edgeColor[e.getOpposite().index] = 0;
		e.tag = 1;
		e.opposite.tag = 1;
		this.isWellOriented[e.index] = true;
		this.isWellOriented[e.getOpposite().index] = false;
	}

	/**
	 * @param e
	 *            a halfedges of mesh
	 */
	public void setToCutBorder(Halfedge e) {
		// Color 3 with tag 5; both endpoints join the outer cycle.
		this.edgeColor[e.index] = 3;
		this.edgeColor[e.getOpposite().index] = 3;
		e.tag = 5;
		e.opposite.tag = 5;
		this.isOnOuterCycle[e.getVertex().index] = true;
		this.isOnOuterCycle[e.getOpposite().getVertex().index] = true;
	}

	/**
	 * @param v
	 *            a vertex of mesh
	 */
	public void storeReverseCanonicalOrdering(Vertex v) {

		// Each vertex is ranked once; ranks run 0, 1, 2 in removal order.
		if (this.reverseCanonicalOrdering[v.index] != -1)
			throw new Error("Error: vertex " + "v" + v.index
					+ " has already been removed");

		this.reverseCanonicalOrdering[v.index] = this.countVertexRemovals;
		this.countVertexRemovals++; 

	}

	/**
	 * Removes the vertices of the mesh from the cut border, computing the labeling.
	 */
	public abstract void performTraversal();

	/**
	 * @return the ID of the vertices, ordered as in the polyhedron
	 */
	public int[] getOriginalVertexOrdering() {

		// Follows the iteration order of polyhedron.vertices, not the index order.
		int[] result = new int[this.polyhedron.sizeOfVertices()];
		int i = 0;
		for (Object o : this.polyhedron.vertices) {
			Vertex<Point_> v = (Vertex<Point_>) o;
			result[i] = v.index;
			i++;
		}

		return result;
	}

	/**
	 * @return the ID of the vertices, ordered as in the polyhedron
	 */
	public String[] originalVertexOrderingToString() {

		String[] result = new String[this.polyhedron.sizeOfVertices()];
		int i = 0;
		for (Object o : this.polyhedron.vertices) {
			Vertex<Point_> v = (Vertex<Point_>) o;
			result[i] = "" + v.index;
			i++;
		}

		return result;
	}

	// debug
	@Override
	public String toString() {

		String result = "outer cycle size: "
				+ this.outerCycle.edges.size();
		result += "\n boundary edges: [";

		DListNode<Halfedge> n = this.outerCycle.edges.getFirst();
		while (n != this.outerCycle.edges.getLast()) {
			result += n.getElement().getVertex().index + " ";
			n = n.getNext();
		}
		result += n.getElement().getVertex().index + " ";

		return result + "]";
	}

	public boolean checkCutBorder() {

		// The first edge's target must be on the path. Each following edge must end where the
		// previous one starts.
		DListNode<Halfedge> pNode = this.outerCycle.edges.getFirst();
		Vertex u = pNode.getElement().getVertex();
		Vertex v = pNode.getElement().getOpposite().getVertex();
		if (!this.isOnPath[u.index])
			throw new Error(
					"Error: the left most vertex on the cut border is not on the bottom path");
		if (!this.isOnOuterCycle[u.index])
			throw new Error(
					"Error: the left most vertex on the cut border is not marked");

		for (pNode = pNode.getNext(); pNode.getElement() != null; pNode = pNode
				.getNext()) {
			Halfedge e = pNode.getElement();
			u = pNode.getElement().getVertex();
			v = pNode.getPrev().getElement().getOpposite().getVertex();
			if (u != v)
				throw new Error("Error: the cut-border is not connected");
		}
		// After the loop, pNode is the end node, so its predecessor holds the last edge.
		v = pNode.getPrev().getElement().getOpposite().getVertex();
		if (!this.isOnPath[v.index])
			throw new Error(
					"Error: the right most vertex on the cut border is not on the bottom path");
		if (!this.isOnOuterCycle[v.index])
			throw new Error(
					"Error: the right most vertex on the cut border is not marked");

		return true;
	}

	/**
	 * @return node corresponding to a free vertex
	 */
	public DListNode<Halfedge> getFreeVertex() {

		// Returns the first free node from the start of the border, or null when there is none.
		DListNode<Halfedge> pNode = this.outerCycle.edges.getFirst();
		while (pNode.getElement() != null) {
			if (this.isFree(pNode))
				return pNode;
			pNode = pNode.getNext();
		}
		return null;
	}

}
