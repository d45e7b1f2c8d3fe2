/*
 * Plain bean for one article as the screens show it, filled by ArticleBuilder. id and itemId both
 * hold the server's id. summary comes from the parsed content text, and content holds that text
 * with its images. comment is the comment list, empty rather than null when built by
 * ArticleBuilder. stat holds the like and comment counts, and userStat the user's liked value.
 * Setters keep references as given.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import java.util.List;

public class Article {
	private String id;
	private String itemId;
	private String title;
	private String summary;
	private String shareText;
	private String url;
	private int href;
	private ArticleContent content;
	private List<Comment> comment;
	private ArticleStat stat;
	private UserStat userStat;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getItemId() { return itemId; }
	public void setItemId(String itemId) { this.itemId = itemId; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getSummary() { return summary; }
	public void setSummary(String summary) { this.summary = summary; }
	public String getShareText() { return shareText; }
	public void setShareText(String shareText) { this.shareText = shareText; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public int getHref() { return href; }
	public void setHref(int href) { this.href = href; }
	public ArticleContent getContent() { return content; }
	public void setContent(ArticleContent content) { this.content = content; }
	public List<Comment> getComment() { return comment; }
	public void setComment(List<Comment> comment) { this.comment = comment; }
	public ArticleStat getStat() { return stat; }
	public void setStat(ArticleStat stat) { this.stat = stat; }
	public UserStat getUserStat() { return userStat; }
	public void setUserStat(UserStat userStat) { this.userStat = userStat; }
}
