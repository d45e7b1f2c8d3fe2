/*
 * Holds ContribType, an enum with the two values ALL and MINE.
 */
package com.dormevio.zhiyue.android.api.provider;

public class ContribProvider {
	public enum ContribType {
		ALL, MINE
	}
}
