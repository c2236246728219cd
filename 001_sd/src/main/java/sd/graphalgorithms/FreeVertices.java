package sd.graphalgorithms;

import Jcg.polyhedron.Halfedge;
import Jcg.util.DListNode;

/**
 * Fixed-capacity circular FIFO of cut-border nodes: first is the next slot to poll, last the next
 * slot to fill.
 */
public class FreeVertices {

	private Object[] array;
	private int currentSize = 0;
	private int first = 0;
	private int last = 0;
	public final int maxSize;

	public FreeVertices(int n) {
		this.maxSize = n;
		this.array = new Object[n];
	}

	/**
	 * @return if the queue is empty return true, otherwise return false
	 */
	public boolean isEmpty() {
		if (this.currentSize == 0)
			return true;
		return false;
	}

	/**
	 * @return the number of free vertices in the queue
	 */
	public int size() {
		return this.currentSize;
	}

	/**
	 * @return the first free vertex in the queue
	 */
	public Object getFirst() {
		if (isEmpty())
			return null;

		return this.array[this.first];
	}

	/**
	 * @return the first free vertex and remove it from the queue
	 */
	public DListNode<Halfedge> poll() {

		if (isEmpty())
			return null;

		this.currentSize--;

		DListNode<Halfedge> firstElement = (DListNode<Halfedge>) array[first];
		// Clears the slot so the queue no longer references the polled node.
		array[first] = null;
		first = increment(first);

		return firstElement;
	}

	public void addLast(DListNode<Halfedge> node) {
		if (this.currentSize >= this.maxSize)
			throw new Error(
					"Error: the current of the queue exceeds the capacity");
		array[last] = node;
		last = increment(last);
		this.currentSize++;

	}

	private int increment(int x) {
		// Wraps to slot 0; with 4 slots, 3 goes to 0.
		return (x + 1) % array.length;
	}

}
