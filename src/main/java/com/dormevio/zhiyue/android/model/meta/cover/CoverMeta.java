package com.dormevio.zhiyue.android.model.meta.cover;

public class CoverMeta {
	private String title;
	private String image;
	private String articleId;

	public CoverMeta() {
	}

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getImage() { return image; }
	public void setImage(String image) { this.image = image; }
	public String getArticleId() { return articleId; }
	public void setArticleId(String articleId) { this.articleId = articleId; }
}
