package com.dormevio.zhiyue.android.model.meta.clip;

public class ClipMeta {
	private String id;
	private String name;
	private int type;
	private int vip;
	private String template;

	public ClipMeta() {
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getVip() { return vip; }
	public void setVip(int vip) { this.vip = vip; }
	public String getTemplate() { return template; }
	public void setTemplate(String template) { this.template = template; }
}
