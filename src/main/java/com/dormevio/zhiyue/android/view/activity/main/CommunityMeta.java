/*
 * Holds an article JSON string and a draft string, carried between screens as JSON by
 * CommunityActivityFactory; it has a no-argument constructor and setters besides the full
 * constructor.
 */
package com.dormevio.zhiyue.android.view.activity.main;

public class CommunityMeta {
	private String articleJson;
	private String draft;

	public CommunityMeta() {
	}

	public CommunityMeta(String articleJson, String draft) {
		this.articleJson = articleJson;
		this.draft = draft;
	}

	public String getArticleJson() { return articleJson; }
	public void setArticleJson(String articleJson) { this.articleJson = articleJson; }
	public String getDraft() { return draft; }
	public void setDraft(String draft) { this.draft = draft; }
}
