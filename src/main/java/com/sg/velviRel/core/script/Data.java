/*
 * Sorts one event's raw lines into headers and orders, keeping the orders in the order written.
 */
package com.sg.velviRel.core.script;

import java.util.Hashtable;
import java.util.Vector;

/** One event's lines: its key=value headers and its @ orders. */
public class Data {
	private Hashtable headers = new Hashtable();
	private Vector orders = new Vector();

	Data(Vector lines) {
		for (int i = 0; i < lines.size(); i++) {
			String line = ((String)lines.elementAt(i)).trim();
			int at = line.indexOf('=');
			// The @ test comes first, so an order such as "@setInt a=1" is never taken as a
			// header.
			if (line.startsWith("@")) {
				orders.addElement(GEvent.spliteOrder(line));
			} else if (at > 0) {
				// The key is the text before the first '='; a repeated key keeps its last value,
				// and lines without '=' past position 0 are dropped.
				headers.put(line.substring(0, at), line.substring(at + 1));
			}
		}
	}

	public String getHeader(String key) {
		return (String)headers.get(key);
	}

	public String[][] getOrders() {
		String[][] result = new String[orders.size()][];
		orders.copyInto(result);
		return result;
	}

	public int getOrderSize() {
		return orders.size();
	}
}
