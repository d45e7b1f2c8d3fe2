/*
 * Like and comment counts of one article. ArticleBuilder builds it from the detail's counts, and
 * ZhiyueModel.like parses it from the server's answer. The empty constructor leaves both counts at
 * zero.
 */
package com.dormevio.zhiyue.android.model.meta.article;

public class ArticleStat {
	private int likeCount;
	private int commentCount;

	public ArticleStat() {
	}

	public ArticleStat(int likeCount, int commentCount) {
		this.likeCount = likeCount;
		this.commentCount = commentCount;
	}

	public int getLikeCount() { return likeCount; }
	public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
	public int getCommentCount() { return commentCount; }
	public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
}
