/*
 * Base for script events: newInstance picks the simple or tree subclass from the script's event
 * type and calls its init, which must fill script, data and root before run is called. Subclasses
 * share the command keywords, the result string and waitTime declared here. They read order values
 * through the static helpers, which pass integers and booleans to GParser. isTrigger reads the
 * event's condition header, and spliteOrder turns one raw script line into a command followed by
 * its comma-separated parameters.
 */
package com.sg.velviRel.core.script;

import com.sg.velviRel.core.util.GTools;

public abstract class GEvent {
	static final String L_LEFT = "{";
	static final String L_RIGHT = "}";
	static final String L_IF = "if";
	static final String L_IF_EX = "if_ex";
	static final String L_ELSE = "else";
	static final String L_ENDIF = "endIf";
	static final String L_LOOP = "loop";
	static final String L_LOOP_EX = "loop_ex";
	static final String L_ENDLOOP = "endLoop";
	static final String L_BREAK = "break";
	static final String L_SYNC = "sync";
	static final String L_ENDSYNC = "endSync";
	static final String L_CALL = "call";
	static final String L_SET_RESULT = "setResult";
	static final String L_WAIT = "wait";
	static final String E_SET_INT = "setInt";
	static final String E_SET_BOOL = "setBool";
	static final String E_SET_STRING = "setString";
	
	public static final int EVENT_TYPE_SIMPLE = 0;
	public static final int EVENT_TYPE_TREE = 1;
	
	public static final int STATUS_READY = 0;
	public static final int STATUS_GO = 1;
	public static final int STATUS_END = 2;
	
	protected GScript script;
	protected Data data;
	/**
	 * Parentless placeholder: GEvent_Simple appends its orders to it directly, while GEvent_Tree
	 * replaces it with a new tree in init.
	 */
	protected SNode root = new SNode(null);
	protected String result;
	protected float waitTime;
	private String condition;

	protected static GEvent newInstance(GScript script, Data data) {
		GEvent event = null;
		switch (script.getEventType()) {
		case GEvent.EVENT_TYPE_SIMPLE :
			event = new GEvent_Simple();
			break;
		case GEvent.EVENT_TYPE_TREE :
			event = new GEvent_Tree();
			break;
		}
		
		event.init(script,data);
		return event;
	}
	
	protected abstract void init(GScript script, Data data);

	public String getID() {
		return data.getHeader("eventID");
	}
	
	public boolean isTrigger() {
		// The header is looked up only while the cached value is still null, so an event without a
		// condition header reads it again on every call and always counts as triggered; otherwise
		// the condition text is evaluated again by GParser.getBool on each call.
		if (condition == null) {
			condition = data.getHeader("condition");
		}
		return condition == null ? true : getBool(condition);
	}

	public abstract void reset();

	public abstract int getStatus();
	public abstract void setStatus(int status);

	/**run the event.
	 */
	protected abstract void run(Object tag);
	
	/**set the SOrder is end.
	 */
	protected abstract void setEnd(SOrder order);

	protected static int getInt(String value) {
		return GParser.getInt(value);
	}
	
	protected static boolean getBool(String value) {
		return GParser.getBool(value);
	}

	// extended conditions are not evaluated; always true
	protected static boolean getBoolEX(String string, String data) {
		return true;
	}
	
	/**
	 * Float.parseFloat throws NumberFormatException for text that is not a number.
	 */
	protected static float getFloat(String value) {
		return Float.parseFloat(value);
	}
	
	protected static String getString(String value) {
		return value;
	}
	
	/**
	 * The first character of the line is dropped and the rest is split on spaces; only the second
	 * token is split on commas, so tokens after it are not included. For "#move 3,4" the result is
	 * "move" followed by the parameters taken from "3,4"; with no space, the command alone is
	 * returned.
	 */
	public static String[] spliteOrder(String iniLine) {
		String temp = iniLine.substring(1,iniLine.length());
		temp = temp.trim();
		String[] ss = GTools.splitString(temp, " ");
		String[] orders;
		if (ss.length > 1) {
			String[] pars = GTools.splitString(ss[1], ",");
			orders = new String[pars.length+1];
			orders[0] = ss[0];
			for (int i = 0; i < pars.length; i++) {
				orders[i+1] = pars[i];
			}
			return orders;
		} else {
			return ss;
		}
	}
	
	public String getResult() {
		return result;
	}

	/**
	 * Exposed to subclasses through isAutoReset().
	 */
	private boolean isAutoReset = false;
	public void setAutoReset(boolean b) {
		isAutoReset = b;
	}
	
	protected boolean isAutoReset() {
		return isAutoReset;
	}
	

}
