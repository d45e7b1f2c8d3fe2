/*
 * Records the weibo flag; hasBinded repeats it and is kept out of JSON by @JsonIgnore.
 */
package com.dormevio.zhiyue.android.model.meta.user;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class Vendors {
	private boolean weibo;

	public boolean isWeibo() { return weibo; }

	@JsonIgnore
	public boolean hasBinded() {
		return weibo;
	}
}
