package sd.graphalgorithms;

import Jcg.geometry.Point_;
import Jcg.polyhedron.Halfedge;
import Jcg.polyhedron.Polyhedron_3;
import Jcg.polyhedron.Vertex;
import Jcg.util.DListNode;

/**
 * Conquers the cut-border in rounds: sampled subsets of free vertices first, then all remaining
 * ones. Each removed vertex gets its rank in reverseCanonicalOrdering.
 */
public class BalancedRectangularCanonicalLabeling extends
		RectangularCanonicalLabeling {

	private FreeVertices freeVerticesArray; // the data-structures used by the
												// conquest
	private int steps = 0;
	private int avoid = 0;

	// the total duration of the "Balanced Rectangular Canonical Labeling"
	// computation
	public static double totalDuration = 0.0;

	/**
	 * Constructor
	 * 
	 * @param mesh
	 *            the input mesh
	 * @param cutBorder
	 *            the cut-border
	 * @param marked
	 *            marks the halfedges whose target vertex lies on the path
	 */
	public BalancedRectangularCanonicalLabeling(Polyhedron_3 mesh,
			EdgePath cutBorder, boolean[] marked, int[] xStretch,
			Halfedge[] left, Halfedge[] right, int steps, int avoid) {

		System.out.print("Initializing rectangular patch...");

		if (mesh == null)
			throw new Error("error: null polyhedron");

		this.steps = steps;
		this.avoid = avoid;

		int nE = mesh.sizeOfHalfedges();
		int nV = mesh.sizeOfVertices();

		// -1 marks a vertex not yet removed; vertexRemoval and storeReverseCanonicalOrdering both
		// test for it.
		this.reverseCanonicalOrdering = new int[nV];
		for (int i = 0; i < nV; i++)
			this.reverseCanonicalOrdering[i] = -1;

		this.polyhedron = mesh;
		this.outerCycle = cutBorder;
		this.isOnPath = new boolean[nV];

		this.xStretch = xStretch;
		this.left = left;
		this.right = right;

		// -1 means no color yet; removals assign colors 0 to 3.
		this.edgeColor = new byte[nE];
		for (int i = 0; i < this.edgeColor.length; i++)
			this.edgeColor[i] = -1;

		this.isWellOriented = new boolean[nE];
		this.isOnOuterCycle = new boolean[nV];
		// The walk ends at the node whose element is null, which ends the list.
		for (DListNode<Halfedge> pNode = cutBorder.edges.getFirst(); pNode
				.getElement() != null; pNode = pNode.getNext()) {
			Halfedge e = pNode.getElement();
			// Both endpoints of every cut-border edge are marked, so the two ends of the border
			// are counted too.
			this.isOnOuterCycle[e.getVertex().index] = true;
			this.isOnOuterCycle[e.getOpposite().getVertex().index] = true;
		}

		// A vertex is on the path when some marked halfedge points to it.
		for (Halfedge e : this.polyhedron.halfedges) {
			if (marked[e.index])
				this.isOnPath[e.getVertex().index] = true;
		}

		System.out.println("done ("
				+ this.outerCycle.edges.size() + " edges on the cut-border)");
	}

	/**
	 * @param node
	 *            a node corresponding to a vertex check if pEdge is on the cut
	 *            border vertices removal: vertex v has degree 2 (take apart
	 *            relative to the cut border) chord removal: at least one
	 *            chords, at least one free vertex
	 * @param insertInQueue
	 *            =true if FreeVertices has to be updated
	 */
	public void vertexRemoval(DListNode<Halfedge> node, boolean insertInQueue) {

		// if the list of free vertices is empty return
		if (node == null)
			return;

		// skip vertices that have already been removed
		int uIndex = node.getElement().getVertex().index;
		// A node can be queued more than once. A vertex already ranked is skipped here, since
		// ranking it again would throw.
		if (this.reverseCanonicalOrdering[uIndex] != -1)
			return;

		// initialization
		Halfedge<Point_> rightEdge = node.getElement(); // node has a
														// continuation and
														// "turns" on the right
		// if node is on the path
		if (this.isOnPath[rightEdge.getVertex().index])
			return;

		// Needs a predecessor holding an edge; isFree never reports the first node as free.
		Halfedge<Point_> leftEdge = node.getPrev().getElement(); // node has
																	// a chord
																	// and
																	// "turns"
																	// on the
																	// left

		/*
		 * The easier (and simplest) case corresponding to the selected "free
		 * vertex" is a triangle
		 */
		if (rightEdge.getNext() == leftEdge) {
			// Triangle case: the two border edges at the vertex bound one face, so the face's
			// third edge replaces them both.
			this.storeReverseCanonicalOrdering(rightEdge.getVertex());
			this.triangleRemoval(node, insertInQueue);
			return;
		}

		// A necessary condition
		if (this.hasIncidentChords(node))
			return;

		// Ok, vertex removal condition

		// cut-border updating

		this.right[uIndex] = rightEdge;
		// left is colored 0 and right 1; the vertex then leaves the outer cycle.
		this.left[uIndex] = leftEdge;
		this.setOutgoingEdge1(this.right[uIndex]);
		this.setOutgoingEdge0(this.left[uIndex]);
		this.isOnOuterCycle[uIndex] = false;
		// The edge before right in its face, reversed, becomes the border edge that node now
		// holds.
		this.setToCutBorder(this.right[uIndex].getPrev().getOpposite());

		// insert the right continuation on the cut-border (replace node)
		node.setElement(this.right[uIndex].getPrev().getOpposite());

		// With insertInQueue false, newly exposed vertices are not tried until a later round picks
		// them up.
		if (insertInQueue) {
			this.freeVerticesArray.addLast(node);
		}
		// Both halves get one more than rightEdge. For example, a stretch of 4 gives 5.
		this.xStretch[node.getElement().index] = 1 + this.xStretch[rightEdge.index];
		this.xStretch[node.getElement().getOpposite().index] = 1 + this.xStretch[rightEdge.index];

		// insert the remaining neighbours of the removed vertex on the cut-border
		DListNode<Halfedge> previousNode = node.getPrev();
		// Walks the spokes into the removed vertex, from the one after right up to left's twin.
		// Each step exposes one inner neighbour: its border edge is inserted after previousNode
		// and its spoke is colored 2.
		for (Halfedge pEdge = this.right[uIndex].getNext()
				.getOpposite(); pEdge != this.left[uIndex]
				.getOpposite(); pEdge = pEdge.getNext().getOpposite()) {
			this.setToCutBorder(pEdge.getPrev().getOpposite());

			// update the cut-border
			this.outerCycle.edges.insertAfter(previousNode, pEdge.getPrev()
					.getOpposite());
			
			// previousNode.getNext() is the node just inserted.
			if (insertInQueue) {
				this.freeVerticesArray.addLast(previousNode.getNext());
			}

			this.setIngoingEdge2(pEdge);
			
		}

		// previousNode still holds leftEdge, which leaves the border together with the removed
		// vertex.
		this.outerCycle.edges.delete(previousNode);
		this.xStretch[leftEdge.getNext().getOpposite().index] = 1 + this.xStretch[leftEdge.index];
		this.xStretch[leftEdge.getNext().index] = 1 + this.xStretch[leftEdge.index];
	
		// The rank is taken only after the cut-border has been rebuilt.
		this.storeReverseCanonicalOrdering(rightEdge.getVertex());

	}

	/*
	 * Special case of vertex removal: free vertex is a triangle
	 */
	private DListNode<Halfedge> triangleRemoval(DListNode<Halfedge> node,
			boolean insertInQueue) {

		int uIndex = node.getElement().getVertex().index;
		this.right[uIndex] = node.getElement(); // node has a continuation and
												// "turns" on the right
		this.left[uIndex] = node.getPrev().getElement(); // node has a chord and
															// "turns" on the
															// left
		this.setOutgoingEdge1(this.right[uIndex]);
		this.setOutgoingEdge0(this.left[uIndex]);

		// e is the third edge of the triangle, reversed so that it lies on the new border.
		Halfedge e = this.right[uIndex].getPrev().getOpposite();
		// Replace the right interior angle with the opposite exterior angle
		// while deleting node in-between
		node.setElement(e);
		// The predecessor held left; once it is deleted, node alone stands for e.
		this.outerCycle.edges.delete(node.getPrev()); 
		this.isOnOuterCycle[this.right[uIndex].getVertex().index] = false;
		this.edgeColor[e.index] = 3;
		this.edgeColor[e.getOpposite().index] = 3;
		this.isOnOuterCycle[e.getVertex().index] = true; // right
		this.isOnOuterCycle[e.getOpposite().getVertex().index] = true; // left
		this.setToCutBorder(e);

		Vertex w = e.getVertex();
		// right (skipped if on path)
		if (insertInQueue && !this.isOnPath[w.index]) {
			this.freeVerticesArray.addLast(node);
		}

		Vertex v = e.getOpposite().getVertex(); // left (skipped if on path)
		if (insertInQueue && !this.isOnPath[v.index]) {
			this.freeVerticesArray.addLast(node.getNext());
		}

		// The new edge spans both old edges plus 2. For example, left 3 and right 4 give 9 on both
		// halves.
		this.xStretch[e.index] = this.xStretch[left[uIndex].index]
				+ this.xStretch[right[uIndex].index] + 2;
		this.xStretch[e.getOpposite().index] = this.xStretch[left[uIndex].index]
				+ this.xStretch[right[uIndex].index] + 2;

		return node;

	}

	/**
	 * @param vertices
	 *            the nodes to put in a new queue of free vertices
	 */
	public void initFreeVertices(DListNode<Halfedge>[] vertices) {

		// Only prints; execution continues.
		if (this.outerCycle.edges == null || this.outerCycle.edges.isEmpty())
			System.out.println("Error: cut-border not defined or empty");

		int n = this.polyhedron.sizeOfVertices();
		// Capacity equals the number of vertices.
		this.freeVerticesArray = new FreeVertices(n);

		for (DListNode<Halfedge> pNode : vertices) {
			this.freeVerticesArray.addLast(pNode);
		}
	}

	/**
	 * @return the array of free vertices on the cut-border
	 */
	public DListNode<Halfedge>[] getAllFreeVertices() {

		if (this.outerCycle.edges == null || this.outerCycle.edges.isEmpty())
			System.out.println("Error: cut-border not defined or empty");

		int k = this.outerCycle.edges.size();
		// The cut-border size bounds the number of free nodes.
		DListNode<Halfedge>[] temp = new DListNode[k];

		// select subset of free vertices
		int count = 0;
		for (DListNode<Halfedge> pNode = this.outerCycle.edges.getFirst(); pNode
				.getElement() != null; pNode = pNode.getNext()) {

			if (this.isFree(pNode)) {
				temp[count] = pNode;
				count++;
			}
		}

		// create the array of free vertices
		DListNode<Halfedge>[] result = new DListNode[count];
		for (int i = 0; i < count; i++) {
			result[i] = temp[i];
		}

		return result;
	}

	/**
	 * @return the array of free vertices on the cut-border
	 */
	public DListNode<Halfedge>[] getSubsetOfFreeVertices(int last) {

		if (this.outerCycle.edges == null || this.outerCycle.edges.isEmpty())
			System.out.println("Error: cut-border not defined or empty");

		int k = this.outerCycle.edges.size();
		DListNode<Halfedge>[] temp = new DListNode[k];

		// select subset of free vertices
		int count = 0;
		for (DListNode<Halfedge> pNode = this.outerCycle.edges.getFirst(); pNode
				.getElement() != null; pNode = pNode.getNext()) {

			if (this.isFree(pNode)) {
				temp[count] = pNode;
				count++;
			}

		}

		DListNode<Halfedge>[] result;
		// to avoid negative array size
		if (2 * last >= count) {
			result = new DListNode[count];
			for (int i = 0; i < count; i++) {
				result[i] = temp[i];
			}

		} else {
			// Drops last nodes at each end. With count 10 and last 2, indices 2..7 give 6 nodes.
			result = new DListNode[count - 2 * last];
			for (int i = last; i < (count - last); i++) {
				result[i - last] = temp[i];
			}
		}

		for (int i = 0; i < result.length; i++) {
			if (result[i] == null)
				throw new Error(
						"Error: wrong initialization of free vertices");
		}
		return result;
	}

	/**
	 * @return the array of free vertices on the cut-border
	 */
	public DListNode<Halfedge>[] getSubsetOfFreeVertices(int last, int delta) {

		if (this.outerCycle.edges == null || this.outerCycle.edges.isEmpty())
			System.out.println("Error: cut-border not defined or empty");

		int k = this.outerCycle.edges.size();
		DListNode<Halfedge>[] temp = new DListNode[k];

		// select subset of free vertices
		int count = 0;
		for (DListNode<Halfedge> pNode = this.outerCycle.edges.getFirst(); pNode
				.getElement() != null; pNode = pNode.getNext()) {

			if (this.isFree(pNode)) {
				temp[count] = pNode;
				count++;
			}

		}

		DListNode<Halfedge>[] result;

		// to avoid negative array size
		if (2 * last >= count) {
			result = new DListNode[count];
			for (int i = 0; i < count; i++) {
				result[i] = temp[i];
			}
			return result;

		}
		// if we do not have so much free vertices we do not sample them
		if ((count - 2 * last) < delta) {

			result = new DListNode[count - 2 * last];
			for (int i = last; i < (count - last); i++) {
				result[i - last] = temp[i];
			}

			return result;
		}

		// if both the above cases fail
		int n = (count - 2 * last) / delta;
		// Example: count 20, last 2, delta 5 picks indices 2, 7, 12, 17, filling all n+1 = 4
		// slots. If the range is a multiple of delta (15 nodes, delta 5), only 3 slots fill and
		// the last stays null.
		result = new DListNode[n + 1];

		int counter = 0;
		for (int i = last; i < (count - last); i += delta) {
			result[counter] = temp[i];
			counter++;
		}

		// if a slot stayed empty, fall back to all free vertices in the range
		boolean check = true;
		for (int i = 0; i < result.length; i++) {
			if (result[i] == null) {
				check = false;
			}
		}
		if (!check) {
			result = new DListNode[count - 2 * last];
			for (int i = last; i < (count - last); i++) {
				result[i - last] = temp[i];
			}
			return result;
		}
		// otherwise
		return result;
	}

	@Override
	public void performTraversal() {

		System.out.print("Computing 'Balanced Rectangular Canonical Labeling'...");
		long startTime = System.nanoTime();

		
		int countFirstPass = 0;
		// First pass: skip shrinks from steps+1 down to 2, so later rounds sample more densely.
		// With steps 3, skip is 4, 3, 2.
		for (int i = 0; i<this.steps; i++){
			// Filter a subset from the free vertices
			int k = this.avoid;
			int skip = 1+(this.steps-i);
			DListNode<Halfedge>[] vertices = this.getSubsetOfFreeVertices(k, skip);
			
			// save the array of free vertices as FreeVertices data structure 
			// (for the next traversal of the cut-border) 
			this.initFreeVertices(vertices);
			
			while (!this.freeVerticesArray.isEmpty()) {
				DListNode<Halfedge> node = this.freeVerticesArray.poll(); 
				// false: only the sampled nodes are tried, and removals queue nothing new.
				this.vertexRemoval(node, false);
				countFirstPass++;
			}
		}
		
		int countSecondPass = 0;
		// Second pass uses the same sampling, but newly freed neighbours are queued and removed in
		// the same round.
		for (int i = 0; i<this.steps; i++){
			// Filter a subset from the free vertices
			int k = avoid;
			int skip = 1+(steps-i);
			DListNode<Halfedge>[] vertices = this.getSubsetOfFreeVertices(k, skip);
			
			// save the array of free vertices as FreeVertices data structure 
			// (for the next traversal of the cut-border) 
			this.initFreeVertices(vertices);
			
			while (!this.freeVerticesArray.isEmpty()) {
				DListNode<Halfedge> node = this.freeVerticesArray.poll(); 
				this.vertexRemoval(node, true);
				countSecondPass++;
			}
		}
		int countLastPass = 0;
		{
			// Final pass over every free vertex, with queueing on; afterwards no free vertex may
			// remain.
			DListNode<Halfedge>[] vertices = this.getAllFreeVertices();
			this.initFreeVertices(vertices);
			
			while (!this.freeVerticesArray.isEmpty()) {
				DListNode<Halfedge> node = this.freeVerticesArray.poll(); 
				this.vertexRemoval(node, true);
				countLastPass++;
			}
		}

		long endTime = System.nanoTime();
		// duration in seconds
		double duration = (endTime - startTime) / 1000000000.0;
		// Static, so it sums durations over all instances.
		BalancedRectangularCanonicalLabeling.totalDuration += duration;

		
		// Checked after timing stops, so the check is not counted in the duration.
		DListNode<Halfedge> node = this.getFreeVertex();
		if (node != null)
			throw new Error(
					"Error: a free vertex still remaining after the conquest");
		
		int totCount = countFirstPass+countSecondPass+countLastPass;
		System.out.print("ok");
		System.out.println(" (" + duration + " seconds)");
		System.out.print("\t [cut-border: "
				+ this.outerCycle.edges.size() + "]");
		System.out.print(" - vertex removals: "
				+ this.countVertexRemovals + ", "+totCount+" total polls");
		System.out.println(" - ("+countFirstPass+", "+countSecondPass+ ", "+countLastPass+")");
		
	}

	@Override
	public String toString() {

		String result = "outer cycle size: "
				+ this.outerCycle.edges.size();
		result += "\n boundary edges: [";

		DListNode<Halfedge> n = this.outerCycle.edges.getFirst();
		// Assumes a non-empty list.
		while (n != this.outerCycle.edges.getLast()) {
			result += n.getElement().getVertex().index + " ";
			n = n.getNext();
		}
		result += n.getElement().getVertex().index + " ";

		return result + "]";
	}
}
