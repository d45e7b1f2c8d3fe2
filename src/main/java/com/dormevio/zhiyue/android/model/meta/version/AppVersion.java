/*
 * Holds a version code, version name and url, readable through getters only; no shown code sets
 * them.
 */
package com.dormevio.zhiyue.android.model.meta.version;

public class AppVersion {
	private int versionCode;
	private String versionName;
	private String url;

	public int getVersionCode() { return versionCode; }
	public String getVersionName() { return versionName; }
	public String getUrl() { return url; }
}
