/*
 * Reads an article JSON and a draft from the launch intent. A background task then builds model
 * parameters, loads app clips local-first, fetches the cover when needed and starts push
 * monitoring. The UI thread hands everything to MainActivityFactory and closes the splash.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.dormevio.zhiyue.android.AppParams;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.cover.CoverMeta;
import com.dormevio.zhiyue.android.service.PushServiceMonitor;
import com.dormevio.zhiyue.android.utils.Log;
import com.dormevio.zhiyue.android.view.activity.factory.MainActivityFactory;
import com.dormevio.zhiyue.android.view.activity.factory.SplashActivityFactory;

/**
 * The launcher: loads what start-up needs in the background, then opens the screen of the app type.
 */
public class SplashActivity extends Activity {
	static final String TAG = "SplashActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ZhiyueApplication app = (ZhiyueApplication) getApplication();
		// Intent extras are read on the UI thread before the task starts and kept as finals for
		// onPostExecute.
		final String articleJson = SplashActivityFactory.getArticleJson(getIntent());
		final String draft = SplashActivityFactory.getDraft(getIntent());
		new AsyncTask<Void, Void, CoverMeta>() {
			@Override
			protected CoverMeta doInBackground(Void... params) {
				ZhiyueModel model = app.getZhiyueModel();
				AppParams appParams = app.getAppParams();
				CoverMeta cover = null;
				try {
					// buildParam must run before loadAppClips; a failure in either skips the rest,
					// leaving startup success unset and the cover null.
					model.buildParam();
					model.loadAppClips(ContentProviderTemplateMethod.ExcuteType.LOCAL_FIRST);
					// Set once the clips load, so it stays true even if getCover then throws.
					app.setAppStartupSuccess(true);
					if (appParams.needCover()) {
						cover = model.getCover();
					}
				} catch (Exception e) {
					Log.d(TAG, "start-up data not loaded: " + e);
				}
				// Push setup has its own try, so it runs even after a start-up failure, and a push
				// failure does not lose the cover already fetched.
				try {
					PushServiceMonitor.getInstance(app).execute(appParams.needPush());
				} catch (Exception e) {
					Log.d(TAG, "push bind failed: " + e);
				}
				return cover;
			}

			@Override
			protected void onPostExecute(CoverMeta cover) {
				// Runs even when loading failed, then with a null cover, so the app always moves
				// past the splash screen.
				MainActivityFactory.supperStart(SplashActivity.this, app, cover, articleJson, draft);
				// finish takes the splash screen off the back stack.
				finish();
			}
		}.execute();
	}
}
