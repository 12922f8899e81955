package com.sg.velviRel.core.script;

/** What a node holds: an order or a child node. */
public class BaseOrder {
	int type;
	/**
	 * One of the GEvent STATUS values; SNode.init sets it to STATUS_READY.
	 */
	int status;
	SNode parent;
}
