/*
 * Builds the intent that opens SplashActivity from a notification and reads its string extras
 * back. The component is named from the package name and class name, and FLAG_ACTIVITY_NEW_TASK
 * lets it start from a non-activity context such as a notification.
 */
package com.dormevio.zhiyue.android.view.activity.factory;

import android.content.ComponentName;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.SplashActivity;

public class SplashActivityFactory {

	private static final String ARTICLE_JSON = "articleJson";
	private static final String DRAFT = "draft";

	public static Intent buildIntentFromNotify(String packageName, String articleJson) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(packageName, SplashActivity.class.getName()));
		intent.putExtra(ARTICLE_JSON, articleJson);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static String getArticleJson(Intent intent) {
		return intent.getStringExtra(ARTICLE_JSON);
	}

	public static String getDraft(Intent intent) {
		return intent.getStringExtra(DRAFT);
	}

}
