/*
 * True for null or zero-length text; whitespace-only text counts as not empty.
 */
package com.gartevan.statictisc;

public class StringUtil {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
