/*
 * Computes an upper-case hexadecimal MD5 digest of a string; md5 hashes the bytes and hands the
 * result to toHex, returning null if hashing fails.
 */
package com.gartevan.statictisc.util;

import java.security.MessageDigest;

public class Md5Util {
    public static String md5(String src) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Uses the platform default charset; a null src throws here, is caught below, and md5
            // returns null.
            digest.update(src.getBytes());
            return toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toHex(byte[] buffer) {
        if (buffer == null) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder(2 * buffer.length);
        for (byte b : buffer) {
            // The 240 mask keeps a negative byte from giving a negative index: byte 0xA7 gives
            // index 10 ('A') here and 7 ('7') below.
            stringBuilder.append("0123456789ABCDEF".charAt((b & 240) >> 4));
            stringBuilder.append("0123456789ABCDEF".charAt(b & 15));
        }
        return stringBuilder.toString();
    }
}
