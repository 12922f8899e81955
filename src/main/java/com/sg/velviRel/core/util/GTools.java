package com.sg.velviRel.core.util;

import java.util.Vector;

public class GTools {
	/**
	 * Splits text at each occurrence of separator, taken as plain text.
	 */
	public static String[] splitString(String text, String separator) {
		Vector parts = new Vector();
		int start = 0;
		int at;
		// Adjacent separators give an empty part, and a trailing one an empty last part.
		while ((at = text.indexOf(separator, start)) >= 0) {
			parts.addElement(text.substring(start, at));
			start = at + separator.length();
		}
		parts.addElement(text.substring(start));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}
}
