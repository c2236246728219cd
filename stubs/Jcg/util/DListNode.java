/*
 * Stand-in for the outside library Jcg (package Jcg.util), which no package
 * registry serves; written from this project's callers.
 */
package Jcg.util;

/**
 * A node of a doubly linked list.
 */
public class DListNode<X> {

	protected X element;
	protected DListNode<X> prev, next;

	public DListNode(X element, DListNode<X> prev, DListNode<X> next) {
		this.element = element;
		this.prev = prev;
		this.next = next;
	}

	public X getElement() {
		return this.element;
	}

	public void setElement(X element) {
		this.element = element;
	}

	public DListNode<X> getNext() {
		return this.next;
	}

	public DListNode<X> getPrev() {
		return this.prev;
	}

}
