package com.dormevio.zhiyue.android.model.meta.user;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class Vendors {
	private boolean weibo;

	public Vendors() {
	}

	public boolean isWeibo() { return weibo; }
	public void setWeibo(boolean weibo) { this.weibo = weibo; }

	@JsonIgnore
	public boolean hasBinded() {
		return weibo;
	}
}
