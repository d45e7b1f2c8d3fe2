/*
 * Starts CommentActivity and reads its inputs back out of the intent. The comment list itself is
 * stored in ZhiyueBundle and only the long id returned by put goes into the intent, next to the
 * comment count taken from the article stat.
 */
package com.dormevio.zhiyue.android.view.activity.factory;

import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.model.ZhiyueBundle;
import com.dormevio.zhiyue.android.model.meta.article.ArticleStat;
import com.dormevio.zhiyue.android.model.meta.article.Comment;
import com.dormevio.zhiyue.android.model.meta.article.UserStat;
import com.dormevio.zhiyue.android.view.activity.comment.CommentActivity;

import java.util.List;

public class CommentActivityFactory {

	private static final String KEY_COMMENTS = "comments";
	private static final String KEY_COMMENT_COUNT = "commentCount";

	/**
	 * The comments travel through ZhiyueBundle; the intent carries their id.
	 */
	public static void start(Context context, List<Comment> comments, UserStat userStat, String articleId, ArticleStat stat) {
		Intent intent = new Intent(context, CommentActivity.class);
		intent.putExtra(KEY_COMMENTS, ZhiyueBundle.getInstance().put(comments));
		intent.putExtra(KEY_COMMENT_COUNT, stat.getCommentCount());
		context.startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	public static List<Comment> getInputComments(Intent intent) {
		// A missing id reads as -1 and is passed to peek as is; the comment count likewise
		// defaults to 0 when absent.
		return (List<Comment>) ZhiyueBundle.getInstance().peek(intent.getLongExtra(KEY_COMMENTS, -1));
	}

	public static int getInputCommentCount(Intent intent) {
		return intent.getIntExtra(KEY_COMMENT_COUNT, 0);
	}
}
