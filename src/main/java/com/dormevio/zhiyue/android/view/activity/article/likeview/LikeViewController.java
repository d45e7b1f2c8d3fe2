/*
 * Applies a like or unlike at once and then confirms it with the model on a background task. The
 * direction is the inverse of the article's current user stat. The view changes before the
 * request, while the article's own stats change only after the server answers, and then with the
 * server's count.
 */
package com.dormevio.zhiyue.android.view.activity.article.likeview;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleStat;
import com.dormevio.zhiyue.android.utils.Log;

/**
 * Toggles the like of an article: the view changes at once, the server is told in the background,
 * and the view goes back to what it was when the server cannot be told.
 */
public class LikeViewController {
	private static final String TAG = "LikeViewController";

	private final Context context;
	private final LikeView likeView;
	private final ZhiyueModel zhiyueModel;

	public LikeViewController(Context context, LikeView likeView, ZhiyueModel zhiyueModel) {
		this.context = context;
		this.likeView = likeView;
		this.zhiyueModel = zhiyueModel;
	}

	public void like(final Article article, final boolean autoShare) {
		// Liked is 1 when liked; any other value counts as not liked, so this call likes. Example:
		// liked 1 and count 5 shows unliked with 4 until the answer arrives.
		final boolean like = article.getUserStat().getLiked() != 1;
		final int oldCount = article.getStat().getLikeCount();
		show(like, oldCount + (like ? 1 : -1));
		new AsyncTask<Void, Void, ArticleStat>() {
			@Override
			protected ArticleStat doInBackground(Void... params) {
				try {
					return zhiyueModel.like(article.getId(), like, autoShare);
				} catch (Exception e) {
					Log.w(TAG, "like failed: " + e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(ArticleStat stat) {
				// A null stat means the request threw; the view returns to its state before the
				// tap and the article's stats stay unchanged.
				if (stat == null) {
					show(!like, oldCount);
					Toast.makeText(context, R.string.article_like_failed, Toast.LENGTH_SHORT).show();
					return;
				}
				article.getUserStat().setLiked(like ? 1 : 0);
				article.getStat().setLikeCount(stat.getLikeCount());
				likeView.setLikeCount(stat.getLikeCount());
			}
		}.execute();
	}

	private void show(boolean liked, int count) {
		if (liked)
			likeView.setLiked();
		else
			likeView.reset();
		likeView.setLikeCount(count);
	}
}
