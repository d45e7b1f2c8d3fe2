/*
 * Runs the model's clip load off the UI thread and passes the outcome to an optional callback on
 * the UI thread. Any exception thrown in the background is kept in a field, so onPostExecute can
 * hand it to the callback together with the result, which is then null.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;

/**
 * Loads the app's clips through the model, which caches them; the callback runs on the UI thread.
 */
public class AppClipsLoader extends AsyncTask<Void, Void, ClipMetaList> {

	public interface Callback {
		void handle(Exception exception, ClipMetaList appClips);
	}

	private final ZhiyueModel zhiyueModel;
	private final ContentProviderTemplateMethod.ExcuteType type;
	private Callback callback;
	private Exception exception;

	public AppClipsLoader(ZhiyueModel zhiyueModel, ContentProviderTemplateMethod.ExcuteType type) {
		this.zhiyueModel = zhiyueModel;
		this.type = type;
	}

	/**
	 * Returns this, so a caller can create, configure and execute the loader in one chain. The
	 * callback is read only once, in onPostExecute, so it must be set before the task finishes.
	 */
	public AppClipsLoader setCallback(Callback callback) {
		this.callback = callback;
		return this;
	}

	@Override
	protected ClipMetaList doInBackground(Void... params) {
		try {
			return zhiyueModel.loadAppClips(type);
		} catch (Exception e) {
			exception = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(ClipMetaList result) {
		if (callback != null) {
			callback.handle(exception, result);
		}
	}
}
