/*
 * FreeVertices with capacity 2 takes two nodes, throws an Error on a third addLast, and poll then
 * returns the first node added.
 */
package sd.graphalgorithms;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import Jcg.polyhedron.Halfedge;
import Jcg.util.DListNode;

import org.junit.Test;

public class FreeVerticesTest {

	@Test
	public void aFullQueueRefusesANodeAndKeepsItsOwn() {
		FreeVertices queue = new FreeVertices(2);
		DListNode<Halfedge> a = new DListNode<Halfedge>(null, null, null);
		queue.addLast(a);
		queue.addLast(new DListNode<Halfedge>(null, null, null));
		// Both slots are full, so the third node is refused.
		assertThrows(Error.class, () -> queue.addLast(new DListNode<Halfedge>(null, null, null)));
		assertSame(a, queue.poll());
	}
}
