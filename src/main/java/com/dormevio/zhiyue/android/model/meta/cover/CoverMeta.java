/*
 * Holds a cover's title and image strings behind getters, with no setters.
 */
package com.dormevio.zhiyue.android.model.meta.cover;

public class CoverMeta {
	private String title;
	private String image;

	public String getTitle() { return title; }
	public String getImage() { return image; }
}
