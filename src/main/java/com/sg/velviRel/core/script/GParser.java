package com.sg.velviRel.core.script;

import java.util.Hashtable;
import java.util.StringTokenizer;

/** The variables of every script, and the expressions and conditions over them. */
public class GParser {
	/**
	 * Two-character operators come first, so x>=7 is not split at > into x and =7.
	 */
	private static final String[] OPERATORS = {"==", "!=", ">=", "<=", ">", "<"};
	/**
	 * Shared by all scripts, and kept as text.
	 */
	private static Hashtable table = new Hashtable();

	/** name=expr: stores the value of an int expression. */
	public static void setInt(String line) {
		String[] pair = pair(line);
		table.put(pair[0], String.valueOf(getInt(pair[1])));
	}

	/** name=cond: stores the value of a condition. */
	public static void setBool(String line) {
		String[] pair = pair(line);
		table.put(pair[0], String.valueOf(getBool(pair[1])));
	}

	/** name=text: stores the text as it is written. */
	public static void setString(String line) {
		String[] pair = pair(line);
		table.put(pair[0], pair[1]);
	}

	/** Integer literals and names joined by + and -; an unset name counts as 0. */
	public static int getInt(String expr) {
		// Signs come back as tokens and hold for the next term, so 10-3+unsetInt gives 10-3+0 = 7.
		StringTokenizer st = new StringTokenizer(expr, "+-", true);
		int sum = 0;
		int sign = 1;
		while (st.hasMoreTokens()) {
			String term = st.nextToken();
			if (term.equals("+") || term.equals("-")) {
				sign = term.equals("-") ? -1 : 1;
			} else {
				try {
					// A term that reads as no int, including one with spaces, adds 0.
					sum += sign * Integer.parseInt(value(term));
				} catch (NumberFormatException e) {
					// an unset name
				}
			}
		}
		return sum;
	}

	/** == and != compare text, the others int expressions; a single term is true when it reads true. */
	public static boolean getBool(String cond) {
		for (int i = 0; i < OPERATORS.length; i++) {
			// The first operator in list order wins, not the leftmost one.
			int at = cond.indexOf(OPERATORS[i]);
			if (at >= 0) {
				String a = cond.substring(0, at);
				String b = cond.substring(at + OPERATORS[i].length());
				switch (i) {
				case 0 : return value(a).equals(value(b));
				case 1 : return !value(a).equals(value(b));
				case 2 : return getInt(a) >= getInt(b);
				case 3 : return getInt(a) <= getInt(b);
				case 4 : return getInt(a) > getInt(b);
				default : return getInt(a) < getInt(b);
				}
			}
		}
		// An unset name reads as itself, so it is false.
		return value(cond).equals("true");
	}

	/** A variable's name reads as its value, anything else as it is written. */
	private static String value(String term) {
		String v = (String)table.get(term);
		return v == null ? term : v;
	}

	private static String[] pair(String line) {
		int at = line.indexOf('=');
		// Splits at the first =, so ge=x>=7 gives ge and x>=7.
		return new String[] {line.substring(0, at), line.substring(at + 1)};
	}
}
