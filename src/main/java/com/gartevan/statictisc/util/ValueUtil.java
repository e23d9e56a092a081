/*
 * Null-tolerant conversions: toLong falls back to 0, toSafeString to an empty string.
 */
package com.gartevan.statictisc.util;

import android.text.TextUtils;

public class ValueUtil
{
	public static long toLong(Object value)
	{
		if(value == null) return 0;
		try
		{
			// Trims first, so " 12 " gives 12; text that fails to parse or overflows long yields
			// 0.
			return Long.valueOf(value.toString().trim());
		}catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	public static String toSafeString(Object value)
	{
		if(value == null) return "";
		if(TextUtils.isEmpty(value.toString())) return "";
		return value.toString();
	}

}
