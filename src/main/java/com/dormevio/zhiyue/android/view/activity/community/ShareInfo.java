/*
 * Carries the data one share needs, fixed at construction except imageUrl, which setImageUrl can
 * replace later. When getShareText is blank, ShareAction posts the title in its place.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;

import java.util.List;

/**
 * What a share sends: the article's title, text, link and the picture at imageIndex.
 */
public class ShareInfo {
	private final String from;
	private final String title;
	private final String articleId;
	private final String shareText;
	private final int imageIndex;
	private final String url;
	private final List<ImageInfo> images;
	/**
	 * Not final, unlike the other fields, so the picture's URL can be set after construction; a
	 * null value makes ShareAction share without a picture.
	 */
	private String imageUrl;

	public ShareInfo(String from, String title, String articleId, String shareText, int imageIndex, String url, List<ImageInfo> images, String imageUrl) {
		this.from = from;
		this.title = title;
		this.articleId = articleId;
		this.shareText = shareText;
		this.imageIndex = imageIndex;
		this.url = url;
		this.images = images;
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getArticleId() {
		return articleId;
	}

	public String getShareText() {
		return shareText;
	}

	public String getUrl() {
		return url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
