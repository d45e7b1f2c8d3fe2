/*
 * Holds one comment's author name and text as a mutable bean; both fields stay null until set.
 */
package com.dormevio.zhiyue.android.model.meta.article;

public class Comment {
	private String name;
	private String text;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
}
