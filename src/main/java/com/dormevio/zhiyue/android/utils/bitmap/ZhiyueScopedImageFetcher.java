package com.dormevio.zhiyue.android.utils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.model.transform.ArticleContentTransform;
import com.dormevio.zhiyue.android.utils.IOUtils;
import com.dormevio.zhiyue.android.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads pictures for one screen: each URL is downloaded once into its local cache file, then
 * decoded in the background and shown on the UI thread. The cache files are written as they arrive.
 */
public class ZhiyueScopedImageFetcher {
	private static final String TAG = "ZhiyueScopedImageFetcher";

	private final ArticleContentTransform transform;
	private volatile boolean exitTasksEarly;

	public ZhiyueScopedImageFetcher(Context context, ArticleContentTransform transform) {
		this.transform = transform;
	}

	/**
	 * callback null shows the bitmap in view; else the callback gets it. A view reused for another
	 * URL meanwhile is left alone.
	 */
	public void loadImageByUrl(final String url, final ImageView view, final ImageWorker.ImageQuery.Callback callback) {
		view.setTag(url);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				if (exitTasksEarly)
					return null;
				try {
					File file = new File(transform.getLocalImageFileName(url));
					if (!file.exists())
						download(url, file);
					InputStream in = new FileInputStream(file);
					try {
						return BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (IOException e) {
					Log.w(TAG, "image " + url + " not loaded: " + e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap == null || exitTasksEarly || !url.equals(view.getTag()))
					return;
				if (callback == null)
					view.setImageBitmap(bitmap);
				else
					callback.handle(new ImageWorker.ImageQuery(url), bitmap);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private static void download(String url, File file) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		File part = new File(file.getPath() + ".part");
		file.getParentFile().mkdirs();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + connection.getResponseCode());
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				IOUtils.copy(in, out);
			} finally {
				out.close();
				in.close();
			}
			if (!part.renameTo(file))
				throw new IOException("cannot write " + file);
		} finally {
			connection.disconnect();
		}
	}

	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
	}

	public void flushCache() {
	}
}
