/*
 * One article as the server sends it, both alone and as each entry of a feed page. ArticleBuilder
 * turns it into an Article: body and links go to the HTML parser, the two counts become
 * ArticleStat and liked becomes UserStat. links holds ArticleLink lists under string keys and is
 * passed whole to the parser; a missing comments list is replaced by an empty one.
 */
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

	public String getId() { return id; }
	public String getClipId() { return clipId; }
	public String getClipName() { return clipName; }
	public String getTitle() { return title; }
	public String getBody() { return body; }
	public String getUrl() { return url; }
	public int getHref() { return href; }
	public String getShareText() { return shareText; }
	public int getLikeCount() { return likeCount; }
	public int getCommentCount() { return commentCount; }
	public int getLiked() { return liked; }
	public List<Comment> getComments() { return comments; }
	public Map<String, List<ArticleLink>> getLinks() { return links; }
}
