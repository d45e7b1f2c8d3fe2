/*
 * Builds the intent for InternalBrowserActivity; TITLE and URL are the extra keys that activity
 * reads back.
 */
package com.dormevio.zhiyue.android.view.activity.factory;

import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.browser.InternalBrowserActivity;

public class InternalBrowserFactory {

	public static final String TITLE = "title";
	public static final String URL = "url";

	/**
	 * Opens the in-app browser on url, with urlParam (e.g. "app=1") appended as a query parameter
	 * when not null.
	 */
	public static void start(Context context, String title, String url, boolean flag0, boolean flag1,
			String urlParam) {
		if (urlParam != null) {
			// The separator depends on whether the URL already has a query: "a" with "x=1" gives
			// "a?x=1", while "a?b=2" gives "a?b=2&x=1".
			url += (url.indexOf('?') < 0 ? "?" : "&") + urlParam;
		}
		Intent intent = new Intent(context, InternalBrowserActivity.class);
		intent.putExtra(TITLE, title);
		intent.putExtra(URL, url);
		context.startActivity(intent);
	}
}
