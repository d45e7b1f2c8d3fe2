/*
 * Turns the server's VoArticleDetail into the Article the screens show, in one static call. The
 * HTML parser first turns body and links into ArticleContent, because the summary is derived from
 * that content's text through ArticleAbstractTransform. The counts become ArticleStat and the
 * liked value becomes UserStat.
 */
package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleContent;
import com.dormevio.zhiyue.android.model.meta.article.ArticleStat;
import com.dormevio.zhiyue.android.model.meta.article.Comment;
import com.dormevio.zhiyue.android.model.meta.article.UserStat;
import com.dormevio.zhiyue.android.model.transform.ArticleAbstractTransform;
import com.dormevio.zhiyue.android.model.transform.HtmlParserImpl;

import java.util.ArrayList;

public class ArticleBuilder {
	/**
	 * Builds the article the screens show from the server's detail; null when there is none.
	 */
	public static Article make(VoArticleDetail detail, ArticleAbstractTransform abstractTransform,
			HtmlParserImpl htmlParser, int maxWidth) {
		if (detail == null) {
			return null;
		}
		Article article = new Article();
		ArticleContent content = htmlParser.parse(detail.getBody(), detail.getLinks());
		article.setId(detail.getId());
		// The server id serves as the item id as well, and ZhiyueModel keys feed cards by it.
		article.setItemId(detail.getId());
		article.setTitle(detail.getTitle());
		article.setSummary(abstractTransform.transform(content.getText()));
		article.setShareText(detail.getShareText());
		article.setUrl(detail.getUrl());
		article.setHref(detail.getHref());
		article.setContent(content);
		// A missing comment list becomes a new empty list, so callers can iterate without a null
		// check.
		article.setComment(detail.getComments() == null ? new ArrayList<Comment>() : detail.getComments());
		article.setStat(new ArticleStat(detail.getLikeCount(), detail.getCommentCount()));
		article.setUserStat(new UserStat(detail.getLiked()));
		return article;
	}
}
