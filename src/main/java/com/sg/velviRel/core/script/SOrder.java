package com.sg.velviRel.core.script;

/** One order: the command, then its parameters. */
public class SOrder extends BaseOrder {
	private String[] order;

	SOrder(String[] order) {
		this.order = order;
	}

	public String getCommand() {
		return order[0];
	}

	/** The i-th parameter, 0 being the first after the command, or null. */
	public String getString(int i) {
		// order[0] is the command, so parameter i sits at order[i + 1]; past the end gives null.
		return i + 1 < order.length ? GEvent.getString(order[i + 1]) : null;
	}

	public boolean getBool(int i) {
		return GEvent.getBool(getString(i));
	}

	public boolean getBoolEX(int i, int j) {
		return GEvent.getBoolEX(getString(i), getString(j));
	}

	public float getFloat(int i) {
		return GEvent.getFloat(getString(i));
	}
}
