/*
 * Runs an event's orders as one flat list, top to bottom, in a single run call, turning if, else,
 * loop and their end markers into jumps of curLine. parse handles one order and may move curLine
 * onto a matching marker. Because the for loop in run then adds one, each jump target is the line
 * before the next one to execute. Orders it does not recognise go to script.parse, and setResult
 * or break store their first parameter as the result.
 */
package com.sg.velviRel.core.script;

public class GEvent_Simple extends GEvent {
	private int curLine = 0;
	private int status = STATUS_READY;
	
	@Override
	protected void init(GScript script, Data data) {
		this.script = script;
		this.data = data;
		
		// Every order lands directly under root, so no nesting is built; block structure is found
		// later by scanning for markers.
		for (String[] order : data.getOrders()) {
			root.addOrder(0, order);
		}
	}
	
	private int getOrderSize() {
		return root.getSize();
	}
	
	private SOrder getOrder(int i) {
		return (SOrder)root.getOrder(i);
	}

	public void run(Object tag) {
		int len = getOrderSize();

		result = "";
		
		// curLine is a field so that parse and the index helpers can read and move it mid-loop.
		for (curLine = 0; curLine < len; curLine++) {
			parse(tag,getOrder(curLine));
		}
		
		setStatus(STATUS_END);
	}

	public void parse(Object tag, SOrder order) {
		String action = order.getCommand();
		
		boolean b;
		if (action.equals(L_LOOP) || action.equals(L_LOOP_EX)) {
			if (action.equals(L_LOOP)) {
				b = order.getBool(0);
			} else {
				b = order.getBoolEX(0,1);
			}
			if (!b) {
				// Landing on the matching endLoop lets the loop increment step past it, leaving
				// the loop.
				curLine = getEndLoopIndex();
			}
		} else if (action.equals(L_IF) || action.equals(L_IF_EX)) {
			if (action.equals(L_IF)) {
				b = order.getBool(0);
			} else {
				b = order.getBoolEX(0,1);
			}
			if (!b) {
				// A failed condition resumes execution after the matching else, or after endIf
				// when there is none.
				curLine = getEndIfIndex();
			}
		} else if (action.equals(L_ELSE)) {
			// Reached only at the end of a taken branch, so the else part is skipped up to endIf.
			curLine = getEndIfIndex();
		} else if (action.equals(L_ENDIF)) {
			// nothing to do at the end of an if block
		} else if (action.equals(L_ENDLOOP)) {
			curLine = getLoopIndex();
		} else if (action.equals(L_BREAK)) {
			// Setting curLine to the size ends the run loop after this order.
			curLine = getOrderSize();
			setEnd(order);
		} else if (action.equals(L_CALL)) {
			script.run(tag, order.getString(0), 0);
		} else if (action.equals(L_SET_RESULT)) {
			// Execution continues, so a later setResult or break replaces this result.
			setEnd(order);
		} else if (action.equals(E_SET_INT)) {
			GParser.setInt(order.getString(0));
		} else if (action.equals(E_SET_BOOL)) {
			GParser.setBool(order.getString(0));
		} else if (action.equals(E_SET_STRING)) {
			GParser.setString(order.getString(0));
		} else {
			script.parse(tag, order);
		}
	}
	
	private int getEndIfIndex() {
		int level = 0;
		for (int i = curLine+1; i < getOrderSize(); i++) {
			SOrder order = getOrder(i);
			String action = order.getCommand();
			if (action.equals(L_IF) || action.equals(L_IF_EX)) {
				level++;
			} else if (action.equals(L_ENDIF)) {
				if (level == 0) {
					return i;
				} else {
					level--;
				}
			} else if (action.equals(L_ELSE)) {
				if (level == 0) {
					return i;
				}
			}
		}
		return -1;
	}

	private int getEndLoopIndex() {
		int level = 0;
		for (int i = curLine+1; i < getOrderSize(); i++) {
			SOrder order = getOrder(i);
			String action = order.getCommand();
			if (action.equals(L_LOOP) || action.equals(L_LOOP_EX)) {
				level++;
			} else if (action.equals(L_ENDLOOP)) {
				if (level == 0) {
					return i;
				} else {
					level--;
				}
			} 
		}
		return -1;
	}
	
	/**
	 * Scans back from the endLoop, returning the line before the loop that it closes, so that the
	 * loop's condition is read again. An inner endLoop raises the level and its loop lowers it.
	 */
	private int getLoopIndex() {
		int level = 0;
		for (int i = curLine-1; i >= 0; i--) {
			SOrder order = getOrder(i);
			String action = order.getCommand();
			if (action.equals(L_LOOP) || action.equals(L_LOOP_EX)) {
				if (level == 0) {
					return i-1;
				}
				level--;
			} else if (action.equals(L_ENDLOOP)) {
				level++;
			} 
		}
		return -1;
	}

	/**
	 * Only the line pointer is cleared; status and result keep their values.
	 */
	public void reset() {
		curLine = 0;
	}

	public void setEnd(SOrder order) {
		result = order.getString(0);
	}

	@Override
	public int getStatus() {
		return status;
	}
	
	@Override
	public void setStatus(int status) {
		this.status = status;
	}


}
