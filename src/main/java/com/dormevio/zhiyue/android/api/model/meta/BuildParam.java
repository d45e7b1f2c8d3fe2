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

	public BuildParam() {
	}

	public int getListStyle() { return listStyle; }
	public void setListStyle(int listStyle) { this.listStyle = listStyle; }
	public String getTheme() { return theme; }
	public void setTheme(String theme) { this.theme = theme; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public int getAppType() { return appType; }
	public void setAppType(int appType) { this.appType = appType; }
	public int getUserUpload() { return userUpload; }
	public void setUserUpload(int userUpload) { this.userUpload = userUpload; }
	public int getFull() { return full; }
	public void setFull(int full) { this.full = full; }
	public int getContrib() { return contrib; }
	public void setContrib(int contrib) { this.contrib = contrib; }
	public int getDefaultShare() { return defaultShare; }
	public void setDefaultShare(int defaultShare) { this.defaultShare = defaultShare; }
	public int getPush() { return push; }
	public void setPush(int push) { this.push = push; }
	public String getIntro() { return intro; }
	public void setIntro(String intro) { this.intro = intro; }
	public int getAd() { return ad; }
	public void setAd(int ad) { this.ad = ad; }
	public String getAdSlot() { return adSlot; }
	public void setAdSlot(String adSlot) { this.adSlot = adSlot; }
	public int getHideCover() { return hideCover; }
	public void setHideCover(int hideCover) { this.hideCover = hideCover; }
}
