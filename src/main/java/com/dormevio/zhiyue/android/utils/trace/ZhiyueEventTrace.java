/*
 * Sends each event to one log level under one tag: viewArticle goes to debug, write, read and
 * start problems to warning, and article build failures to error with the stack trace.
 */
package com.dormevio.zhiyue.android.utils.trace;

import android.content.Context;

import com.dormevio.zhiyue.android.utils.Log;

/**
 * Event analytics is not rebuilt: events are logged.
 */
public class ZhiyueEventTrace {
	private static final String TAG = "ZhiyueEventTrace";

	public static void viewArticle(Context context) {
		Log.d(TAG, "viewArticle");
	}

	public static void foundCommonWriteIOException(String msg) {
		Log.w(TAG, "common write IOException: " + msg);
	}

	public static void foundReadProviderIOException(String msg) {
		Log.w(TAG, "read provider IOException: " + msg);
	}

	public static void foundArticleMakeException(String articleId, Exception e) {
		Log.e(TAG, "article make failed: " + articleId, e);
	}

	public static void startException(Context context, String msg) {
		Log.w(TAG, "start exception: " + msg);
	}
}
