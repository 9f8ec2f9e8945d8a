/*
 * isEmpty treats null and the zero-length string alike; a string of spaces is not empty.
 */
package com.callelin.sip.util;

public final class TextHelper {

	public static boolean isEmpty(final String text) {
		return text == null || text.isEmpty();
	}

}
