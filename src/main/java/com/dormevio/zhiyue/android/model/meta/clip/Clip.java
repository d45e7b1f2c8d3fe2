/*
 * Names a clip by id and display name; the empty constructor leaves both null, and the other sets
 * both at once.
 */
package com.dormevio.zhiyue.android.model.meta.clip;

public class Clip {
	private String id;
	private String name;

	public Clip() {
	}

	public Clip(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
