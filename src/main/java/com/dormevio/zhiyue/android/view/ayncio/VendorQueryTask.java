/*
 * Refreshes the vendors and the user in the background and compares the bind state before and
 * after the refresh. The application flag is raised only when that state actually changed. The
 * callback fires on the UI thread, and only when the load succeeded.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import android.app.Activity;
import android.os.AsyncTask;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.Vendors;
import com.dormevio.zhiyue.android.utils.Log;

/**
 * Loads the bound accounts and the user into the model and marks the bind state changed when a
 * binding known before differs from the new one.
 */
public class VendorQueryTask extends AsyncTask<Void, Void, Boolean> {

	static final String TAG = "VendorQueryTask";

	public interface Callback {
		void success();
	}

	private final ZhiyueApplication application;
	private Callback callback;

	public VendorQueryTask(Activity activity) {
		this.application = (ZhiyueApplication) activity.getApplication();
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		ZhiyueModel model = application.getZhiyueModel();
		// Read before the reload so that the earlier binding can be compared with the new one
		// afterwards.
		Vendors before = model.getVendors();
		try {
			model.loadVendorsAndUser();
		} catch (Exception e) {
			Log.e(TAG, "load vendors failed", e);
			return false;
		}
		// A null before means there was no earlier state, so nothing is flagged. A null after
		// counts as not bound, so a binding that existed before and is null after is flagged as a
		// change.
		if (before != null && isBinded(model.getVendors()) != before.hasBinded()) {
			application.setBindStatChanged(true);
		}
		return true;
	}

	private static boolean isBinded(Vendors vendors) {
		return vendors != null && vendors.hasBinded();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result && callback != null) {
			callback.success();
		}
	}
}
