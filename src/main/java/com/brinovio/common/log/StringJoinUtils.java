/*
 * Parses integers leniently and joins strings, putting a separator after the first item and commas
 * between the rest.
 */
package com.brinovio.common.log;

public class StringJoinUtils {

	private static final String COMMA = ",";
	private static final String ARROW = "->";
	private static final String PIPE = "|";

	/**
	 * Returns 0 on null or unparsable input after printing the stack trace, so a parsed 0 cannot
	 * be told apart from a failure.
	 */
	public static int parseInt(String str) {
		int value = 0;
		try {
			value = Integer.valueOf(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static String joinPipe(String... arr) {
		StringBuilder builder = new StringBuilder();
		if (arr != null) {
			int count = arr.length;
			if (count != 0) {
				for (int i = 0; i < count; i++) {
					// ("a","b","c") gives "a|b,c", a single item gives "a", and null or no items
					// give "".
					if (i == 0 && count >= 2) {
						builder.append(arr[i]).append(PIPE);
					} else if (i == count - 1) {
						builder.append(arr[i]);
					} else {
						builder.append(arr[i]).append(COMMA);
					}
				}
			}
		}
		return builder.toString();
	}

	public static String joinArrow(String... arr) {
		StringBuilder builder = new StringBuilder();
		if (arr != null) {
			int count = arr.length;
			if (count != 0) {
				for (int i = 0; i < count; i++) {
					// Uses the same layout with "->", so ("a","b","c") gives "a->b,c".
					if (i == 0 && count >= 2) {
						builder.append(arr[i]).append(ARROW);
					} else if (i == count - 1) {
						builder.append(arr[i]);
					} else {
						builder.append(arr[i]).append(COMMA);
					}
				}
			}
		}
		return builder.toString();
	}
}
