/*
 * Produces an uppercase hexadecimal MD5 digest of a string.
 */
package com.gartevan.sdk.util;

import java.security.MessageDigest;

/**
 * 加密相关工具类
 */

public class Crypto {
	public static String toHex(final byte[] data) {
		if (data == null)
			return null;
		String digits = "0123456789ABCDEF";
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// The high nibble is written first, so each byte gives two digits. For example, 0x3C
			// gives "3C", and the byte -1 gives "FF" because of the mask.
			sb.append(digits.charAt((b & 0xF0) >> 4));
			sb.append(digits.charAt((b & 0x0F)));
		}
		return sb.toString();
	}

	public static String md5(String input) {
		String result = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset. A null input throws inside the try, so
			// md5 returns null.
			md.update(input.getBytes());
			byte[] bytes = md.digest();
			result = toHex(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
