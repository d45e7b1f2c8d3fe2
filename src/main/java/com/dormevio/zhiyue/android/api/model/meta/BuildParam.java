/*
 * Parameters the server returns for this app's build: list style, theme, name, app type and
 * switches for upload, sharing, push, ads and cover. ZhiyueModel.buildParam parses it from the
 * build answer once and keeps it. There are no setters, so nothing in the app changes it after
 * parsing.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class BuildParam {
	private int listStyle;
	private String theme;
	private String name;
	private int appType;
	private int userUpload;
	private int full;
	private int contrib;
	private int defaultShare;
	private int push;
	private String intro;
	private int ad;
	private String adSlot;
	private int hideCover;

	public int getListStyle() { return listStyle; }
	public String getTheme() { return theme; }
	public String getName() { return name; }
	public int getAppType() { return appType; }
	public int getUserUpload() { return userUpload; }
	public int getFull() { return full; }
	public int getContrib() { return contrib; }
	public int getDefaultShare() { return defaultShare; }
	public int getPush() { return push; }
	public String getIntro() { return intro; }
	public int getAd() { return ad; }
	public String getAdSlot() { return adSlot; }
	public int getHideCover() { return hideCover; }
}
