/*
 * Hashes a string's UTF-8 bytes with MD5 into lowercase hex, returning null if getting the digest
 * or encoding the string throws.
 */
package com.brasanix.forum.android.util;

import java.security.MessageDigest;

public class MD5Util {

	/**
	 * 小写十六进制的 MD5 值
	 */
	public static String toMD5(String str) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			StringBuilder md5 = new StringBuilder();
			for (byte b : digest.digest(str.getBytes("UTF-8"))) {
				// %02x pads each byte to two digits, so 0x0a gives 0a and the result is always 32
				// characters.
				md5.append(String.format("%02x", b));
			}
			return md5.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
