/*
 * Parses leniently and trims first, so " 42 " gives 42 while "4.2" gives 0.
 */
package com.dormevio.zhiyue.android.utils;

public class NumberUtils {
	/**
	 * Gives 0 for null or anything that is not a whole number.
	 */
	public static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
