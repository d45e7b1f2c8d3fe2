/*
 * Wraps a Context to report network state, display metrics and folders under a zhiyue directory on
 * external storage; dir creates each folder as it returns it.
 */
package com.dormevio.zhiyue.android.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;

public class SystemManagers {
	private static final String ROOT_DIR = "zhiyue";

	final Context context;

	public SystemManagers(Context context) {
		this.context = context;
	}

	public boolean netWorkable() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public DisplayMetrics getDisplayMetrics() {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * Null unless external storage is mounted.
	 */
	public File getDownloadDir() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		// Gives <external storage>/zhiyue/download.
		return dir(ROOT_DIR + "/download");
	}

	/**
	 * The folder on external storage that every app built from this code shares.
	 */
	public File getSharedDir() {
		// Unlike getDownloadDir, this does not check that storage is mounted.
		return dir(ROOT_DIR);
	}

	private File dir(String path) {
		File dir = new File(Environment.getExternalStorageDirectory(), path);
		// The File is returned whether or not mkdirs created anything; mkdirs does nothing when
		// the folder already exists.
		dir.mkdirs();
		return dir;
	}
}
