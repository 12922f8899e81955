package com.sg.velviRel.core.script;

import com.sg.velviRel.core.util.GTools;
import java.util.Vector;

/** A loaded script: its events, run by the game once a frame. The game's orders are its parse. */
public abstract class GScript {
	private int eventType;
	private Vector events = new Vector();

	/** Each event starts at its eventID= line; eventType picks the event kind for all of them. */
	public GScript(String text, int eventType) {
		this.eventType = eventType;
		// Lines stay untrimmed here; only the eventID= check trims them.
		String[] lines = GTools.splitString(text, "\n");
		Vector part = null;
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].trim().startsWith("eventID=")) {
				addEvent(part);
				part = new Vector();
			}
			// Lines before the first eventID= belong to no event and are dropped.
			if (part != null) {
				part.addElement(lines[i]);
			}
		}
		// Adds the last event, which no later eventID= line closes.
		addEvent(part);
	}

	private void addEvent(Vector lines) {
		if (lines != null) {
			events.addElement(GEvent.newInstance(this, new Data(lines)));
		}
	}

	public int getEventType() {
		return eventType;
	}

	public GEvent getEvent(String eventID) {
		for (int i = 0; i < events.size(); i++) {
			GEvent event = (GEvent)events.elementAt(i);
			if (event.getID().equals(eventID)) {
				return event;
			}
		}
		return null;
	}

	/** Restarts the event and runs it with the tag; an unknown ID runs nothing. */
	public void run(Object tag, String eventID, int status) {
		GEvent event = getEvent(eventID);
		if (event != null) {
			// Reset comes first so the given status is kept.
			event.reset();
			event.setStatus(status);
			event.run(tag);
		}
	}

	/** Called once a frame with the seconds passed. */
	public void update(Object tag, float time) {
		for (int i = 0; i < events.size(); i++) {
			GEvent event = (GEvent)events.elementAt(i);
			// A waiting event is neither run nor rearmed until waitTime drops to 0 or below.
			if (event.waitTime > 0) {
				event.waitTime -= time;
			} else if (event.getStatus() != GEvent.STATUS_END) {
				if (event.isTrigger()) {
					event.run(tag);
				}
			} else if (event.isAutoReset()) {
				event.reset();
				event.setStatus(GEvent.STATUS_READY);
			}
		}
	}

	/** The game's own orders: every order that the event kinds do not handle themselves. */
	protected abstract void parse(Object tag, SOrder order);
}
