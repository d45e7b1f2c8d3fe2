/*
 * Asks the model for the newest version in the background. On the UI thread it then compares that
 * version's code with the installed package's code and, if the new one is higher, asks the user in
 * a dialog. Agreeing starts a second task that downloads the package into downloadDir and opens it
 * with the package-archive MIME type. A failed download shows the network notice instead. The
 * Boolean arguments passed to execute are never read.
 */
package com.dormevio.zhiyue.android.view.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.version.AppVersion;
import com.dormevio.zhiyue.android.utils.Log;
import com.dormevio.zhiyue.android.utils.MessageUtils;

import java.io.File;

/**
 * 检查新版本：有更新时弹框，确认后下载安装包并打开
 */
public class UpdateController extends AsyncTask<Boolean, Void, AppVersion> {
	static final String TAG = "UpdateController";
	static final String APK_MIME = "application/vnd.android.package-archive";
	private final ZhiyueModel zhiyueModel;
	private final Activity activity;
	private final String downloadDir;

	public UpdateController(ZhiyueModel zhiyueModel, Activity activity, String downloadDir) {
		this.zhiyueModel = zhiyueModel;
		this.activity = activity;
		this.downloadDir = downloadDir;
	}

	@Override
	protected AppVersion doInBackground(Boolean... params) {
		try {
			return zhiyueModel.getNewestVersion();
		} catch (Exception e) {
			Log.e(TAG, "version check failed", e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(final AppVersion version) {
		// The dialog is skipped when the check failed, when the version is not newer, or when the
		// activity is finishing. Equal codes, such as 12 against 12, also stop here.
		if (version == null || version.getVersionCode() <= installedVersionCode() || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity).setTitle(R.string.update_title)
				.setMessage(activity.getString(R.string.update_message, version.getVersionName()))
				.setPositiveButton(R.string.update_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(version.getUrl());
					}
				}).setNegativeButton(R.string.update_no, null).show();
	}

	private int installedVersionCode() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package cannot be found, its version counts as 0, so any server
			// version above 0 is offered.
			return 0;
		}
	}

	private void download(final String url) {
		new AsyncTask<Void, Void, File>() {
			@Override
			protected File doInBackground(Void... params) {
				try {
					return zhiyueModel.downloadApk(url, new File(downloadDir));
				} catch (Exception e) {
					Log.e(TAG, "download failed", e);
					return null;
				}
			}

			@Override
			protected void onPostExecute(File apk) {
				// A null file means the download threw. The user then gets the network-unusable
				// message and no install screen is opened.
				if (apk == null) {
					MessageUtils.notifyNetWorkUnusable(activity);
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apk), APK_MIME);
				activity.startActivity(intent);
			}
		}.execute();
	}
}
