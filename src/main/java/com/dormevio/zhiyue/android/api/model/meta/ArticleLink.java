/*
 * Plain bean for one link in an article: a description, an integer type and a target string,
 * filled through its setters.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class ArticleLink {
	private String desc;
	private int type;
	private String target;

	public String getDesc() { return desc; }
	public void setDesc(String desc) { this.desc = desc; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public String getTarget() { return target; }
	public void setTarget(String target) { this.target = target; }
}
