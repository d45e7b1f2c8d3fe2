package com.dormevio.zhiyue.android.model.meta.user;

public class User {
	private String name;

	public User() {
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
