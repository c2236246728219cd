/*
 * Stand-in for the outside library Jcg (package Jcg.util), which no package
 * registry serves; written from this project's callers.
 */
package Jcg.util;

/**
 * A doubly linked list between two sentinel nodes with null elements: the
 * head (before the first node) and the end (after the last node, with a null
 * next).
 */
public class DLinkedList<X> {

	protected DListNode<X> head, end;
	protected int size;

	public DLinkedList() {
		this.head = new DListNode<X>(null, null, null);
		this.end = new DListNode<X>(null, this.head, null);
		this.head.next = this.end;
		this.size = 0;
	}

	/**
	 * @return the first node (the end sentinel if the list is empty)
	 */
	public DListNode<X> getFirst() {
		return this.head.next;
	}

	/**
	 * @return the last node (the head sentinel if the list is empty)
	 */
	public DListNode<X> getLast() {
		return this.end.prev;
	}

	public int size() {
		return this.size;
	}

	public boolean isEmpty() {
		return this.size == 0;
	}

	/**
	 * Inserts a new node holding x right after the node p.
	 */
	public void insertAfter(DListNode<X> p, X x) {
		DListNode<X> node = new DListNode<X>(x, p, p.next);
		p.next.prev = node;
		p.next = node;
		this.size++;
	}

	/**
	 * Appends a new node holding x at the end of the list.
	 */
	public void add(X x) {
		this.insertAfter(this.end.prev, x);
	}

	/**
	 * Removes the node p from the list.
	 */
	public void delete(DListNode<X> p) {
		p.prev.next = p.next;
		p.next.prev = p.prev;
		this.size--;
	}

}
