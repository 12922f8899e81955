/*
 * Forms one level of an event's order tree, with curLine as the position reached and parent
 * linking back up.
 */
package com.sg.velviRel.core.script;

import java.util.Vector;

/** A block of orders and child nodes, in order. */
public class SNode extends BaseOrder {
	int curLine;
	private Vector orders = new Vector();

	SNode(SNode parent) {
		this.parent = parent;
	}

	/**
	 * Orders added here get this node as their parent; a child node gets its parent through the
	 * constructor instead.
	 */
	void addOrder(int type, String[] order) {
		SOrder o = new SOrder(order);
		o.type = type;
		o.parent = this;
		orders.addElement(o);
	}

	void addOrder(SNode node) {
		orders.addElement(node);
	}

	int getSize() {
		return orders.size();
	}

	BaseOrder getOrder(int i) {
		return (BaseOrder)orders.elementAt(i);
	}

	boolean isNode(int i) {
		return getOrder(i) instanceof SNode;
	}

	boolean isEmpty() {
		return orders.isEmpty();
	}

	/**
	 * Gives -1 for an empty node.
	 */
	int lastLine() {
		return orders.size() - 1;
	}

	/** Readies this node and everything below it again. */
	void init() {
		// Only orders are reset directly; child nodes reset themselves recursively, so the whole
		// subtree becomes ready.
		status = GEvent.STATUS_READY;
		curLine = 0;
		for (int i = 0; i < getSize(); i++) {
			if (isNode(i)) {
				((SNode)getOrder(i)).init();
			} else {
				getOrder(i).status = GEvent.STATUS_READY;
			}
		}
	}
}
