/*
 * Ties each load to an ImageView through its tag and to a shared exitTasksEarly flag. The
 * background step gets the cache path from ArticleContentTransform, downloads through ZhiyueModel
 * if needed, and decodes; onPostExecute then checks the tag and the flag before showing anything.
 */
package com.dormevio.zhiyue.android.utils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.transform.ArticleContentTransform;
import com.dormevio.zhiyue.android.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Loads pictures for one screen: each URL is downloaded once into its local cache file, then
 * decoded in the background and shown on the UI thread. The cache files are written as they arrive.
 */
public class ZhiyueScopedImageFetcher {
	private static final String TAG = "ZhiyueScopedImageFetcher";

	private final ArticleContentTransform transform;
	private final ZhiyueModel zhiyueModel;
	/**
	 * volatile, so a change made on the UI thread is seen at once by the pool threads running
	 * loads.
	 */
	private volatile boolean exitTasksEarly;

	public ZhiyueScopedImageFetcher(Context context, ArticleContentTransform transform) {
		this.transform = transform;
		this.zhiyueModel = ((ZhiyueApplication) context.getApplicationContext()).getZhiyueModel();
	}

	/**
	 * callback null shows the bitmap in view; else the callback gets it. A view reused for another
	 * URL meanwhile is left alone.
	 */
	public void loadImageByUrl(final String url, final ImageView view, final ImageWorker.ImageQuery.Callback callback) {
		// The tag records the latest URL asked for this view; onPostExecute compares against it,
		// so a reused view never shows an older request's image.
		view.setTag(url);
		// THREAD_POOL_EXECUTOR runs loads in parallel instead of one at a time as plain execute()
		// would.
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				if (exitTasksEarly)
					return null;
				try {
					// A null file name from the transform makes this constructor throw; the catch
					// below turns that into a logged null result.
					File file = new File(transform.getLocalImageFileName(url));
					// Only a missing file starts a download; an existing file is decoded as it is.
					if (!file.exists())
						zhiyueModel.download(url, file);
					InputStream in = new FileInputStream(file);
					try {
						// decodeStream returns null for data it cannot decode, which onPostExecute
						// treats like any other failure.
						return BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					Log.w(TAG, "image " + url + " not loaded: " + e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// This runs on the UI thread: a failed load, an exit request or a view now tagged
				// with another URL all drop the bitmap.
				if (bitmap == null || exitTasksEarly || !url.equals(view.getTag()))
					return;
				// The callback gets a fresh ImageQuery each time, one that carries no data here.
				if (callback == null)
					view.setImageBitmap(bitmap);
				else
					callback.handle(new ImageWorker.ImageQuery(), bitmap);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Checked both before a load starts and before a result is shown, so it also stops tasks
	 * already queued.
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
	}

	public void flushCache() {
	}
}
