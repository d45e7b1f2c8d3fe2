/*
 * Adds or removes this app's entry in the stored list of push-enabled apps, and starts the notify
 * service by its interface name. The list is read once in the constructor, and that in-memory copy
 * is written back whole after each change.
 */
package com.dormevio.zhiyue.android.service;

import android.content.Intent;
import android.content.res.Resources;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.system.SystemManagers;
import com.dormevio.zhiyue.android.utils.Log;

import java.io.IOException;

public class PushServiceOperator {

	private static final String TAG = "ZhiyuePushService";

	Resources resources;
	ZhiyueApplication zhiyueApplication;
	SystemManagers systemManagers;
	ServicePackageSuit servicePackageSuit;

	public PushServiceOperator(final ZhiyueApplication zhiyueApplication) throws IOException {
		this.zhiyueApplication = zhiyueApplication;
		systemManagers = zhiyueApplication.getSystemManager();
		servicePackageSuit = ServiceUtils.read(systemManagers);
		resources = zhiyueApplication.getResources();
	}

	/**
	 * 刷新整个pushService信息
	 */
	public Boolean execute(boolean on) throws IOException {
		// The id used is the value of the R.string.app resource.
		String appId = resources.getString(R.string.app);
		if (on)
			return bindService(appId);
		else
			return unbindService(appId);
	}

	public void startService() {
		// Starts the service through an action string equal to IArticleNotifyService's class name,
		// not through an explicit component.
		Intent serviceIntent = new Intent(IArticleNotifyService.class.getName());
		zhiyueApplication.startService(serviceIntent);
	}

	/**
	 * Registers this app's package name and R.string.app_name. put replaces any existing entry for
	 * the id, so repeated calls leave one entry.
	 */
	private Boolean bindService(String appId) throws IOException {
		String appName = resources.getString(R.string.app_name);
		String packageName = zhiyueApplication.getPackageName();
		servicePackageSuit.put(appId, packageName, appName);
		Log.i(TAG, "binded appId " + appId);
		Log.i(TAG, "current servicePackageSuit size() " + servicePackageSuit.size());
		ServiceUtils.write(systemManagers, servicePackageSuit);
		return true;
	}

	private Boolean unbindService(String appId) throws IOException {
		// Returns early when the id is not registered, which skips the write; either way the
		// result is true.
		if (!servicePackageSuit.containAppId(appId))
			return true;
		servicePackageSuit.remove(appId);
		Log.i(TAG, "unbinded appId " + appId);
		ServiceUtils.write(systemManagers, servicePackageSuit);
		return true;
	}

}
