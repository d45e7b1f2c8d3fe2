/*
 * Posts one article view, identified by source, clip and article id, on a background thread. The
 * task returns nothing and has no callback, so callers just execute it.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.Log;

/**
 * Tells the server in the background that an article was viewed.
 */
public class ViewArticleCommiter extends AsyncTask<Void, Void, Void> {
	private static final String TAG = "ViewArticleCommiter";

	private final String source;
	private final String clipId;
	private final String articleId;
	private final ZhiyueModel zhiyueModel;

	public ViewArticleCommiter(String source, String clipId, String articleId, ZhiyueModel zhiyueModel) {
		this.source = source;
		this.clipId = clipId;
		this.articleId = articleId;
		this.zhiyueModel = zhiyueModel;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			zhiyueModel.viewArticle(source, clipId, articleId);
		} catch (Exception e) {
			// A failed post is only logged as a warning; nothing retries it.
			Log.w(TAG, "view of " + articleId + " not posted: " + e);
		}
		return null;
	}
}
