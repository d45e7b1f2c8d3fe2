package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.article.Comment;
import java.util.List;
import java.util.Map;

public class VoArticleDetail {
	private String id;
	private String clipId;
	private String clipName;
	private String title;
	private String body;
	private String url;
	private int href;
	private String shareText;
	private int likeCount;
	private int commentCount;
	private int liked;
	private List<Comment> comments;
	private Map<String, List<ArticleLink>> links;

	public VoArticleDetail() {
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getClipId() { return clipId; }
	public void setClipId(String clipId) { this.clipId = clipId; }
	public String getClipName() { return clipName; }
	public void setClipName(String clipName) { this.clipName = clipName; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getBody() { return body; }
	public void setBody(String body) { this.body = body; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public int getHref() { return href; }
	public void setHref(int href) { this.href = href; }
	public String getShareText() { return shareText; }
	public void setShareText(String shareText) { this.shareText = shareText; }
	public int getLikeCount() { return likeCount; }
	public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
	public int getCommentCount() { return commentCount; }
	public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
	public int getLiked() { return liked; }
	public void setLiked(int liked) { this.liked = liked; }
	public List<Comment> getComments() { return comments; }
	public void setComments(List<Comment> comments) { this.comments = comments; }
	public Map<String, List<ArticleLink>> getLinks() { return links; }
	public void setLinks(Map<String, List<ArticleLink>> links) { this.links = links; }
}
