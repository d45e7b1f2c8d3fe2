/*
 * Fetches one page of feed atoms for a data type, clip and offset, with getFeed running on a
 * background thread and the callback running on the UI thread. Each call to fetch builds a new
 * task, executes it and returns it to the caller.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;

import java.util.List;

/**
 * 后台取一页文章，结果在UI线程回调；返回的任务可以取消
 */
public class CardLinkFetcher {

	public interface Callback {
		void handle(Exception exception, List<CardMetaAtom> atoms);
	}

	private final ZhiyueModel zhiyueModel;

	public CardLinkFetcher(ZhiyueModel zhiyueModel) {
		this.zhiyueModel = zhiyueModel;
	}

	public AsyncTask<Void, Void, List<CardMetaAtom>> fetch(final IReLoadableMainActivity.DataType type,
			final String clipId, final int offset, final Callback callback) {
		return new AsyncTask<Void, Void, List<CardMetaAtom>>() {
			// Set only when getFeed throws. The callback then gets this exception with a null
			// list; otherwise it gets a null exception with the fetched list.
			Exception exception;

			@Override
			protected List<CardMetaAtom> doInBackground(Void... params) {
				try {
					return zhiyueModel.getFeed(type, clipId, offset);
				} catch (Exception e) {
					exception = e;
					return null;
				}
			}

			@Override
			protected void onPostExecute(List<CardMetaAtom> result) {
				callback.handle(exception, result);
			}
		}.execute();
	}
}
