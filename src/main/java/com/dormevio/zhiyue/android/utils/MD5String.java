/*
 * Hashes a string with MD5.
 */
package com.dormevio.zhiyue.android.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5String {
	/**
	 * The 32 hex digits of the string's MD5 (UTF-8), or null when it cannot be made.
	 */
	public static String getMD5(String s) {
		try {
			// A null s throws inside the try, so it also returns null.
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			// BigInteger(1, …) reads the digest as positive and %032x pads with leading zeros, so
			// the result is always 32 characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			return null;
		}
	}
}
