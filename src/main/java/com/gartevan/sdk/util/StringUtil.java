/*
 * Tests whether a string is null or has length zero.
 */
package com.gartevan.sdk.util;

public class StringUtil {
	/**
	 * Whitespace counts as content, so " " gives false.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
