package com.dormevio.zhiyue.android.model.meta.version;

public class AppVersion {
	private int versionCode;
	private String versionName;
	private String url;

	public AppVersion() {
	}

	public int getVersionCode() { return versionCode; }
	public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
	public String getVersionName() { return versionName; }
	public void setVersionName(String versionName) { this.versionName = versionName; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
}
