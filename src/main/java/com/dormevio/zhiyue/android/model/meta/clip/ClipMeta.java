/*
 * Exposes a clip's id, name, type, vip and template through getters only; no shown code sets them,
 * so they start as null or 0.
 */
package com.dormevio.zhiyue.android.model.meta.clip;

public class ClipMeta {
	private String id;
	private String name;
	private int type;
	private int vip;
	private String template;

	public String getId() { return id; }
	public String getName() { return name; }
	public int getType() { return type; }
	public int getVip() { return vip; }
	public String getTemplate() { return template; }
}
