/*
 * Exposes only a user's name, read-only through its getter.
 */
package com.dormevio.zhiyue.android.model.meta.user;

public class User {
	private String name;

	public String getName() { return name; }
}
