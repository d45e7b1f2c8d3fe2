/*
 * Bean for one image in an article: its id, a description and the links attached to it. The empty
 * constructor plus setters serve a parser; the three-argument constructor keeps the given list as
 * is, without copying it.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.util.List;

public class ImageInfo {
	private String imageId;
	private String desc;
	private List<ArticleLink> links;

	public ImageInfo() {
	}

	public ImageInfo(String imageId, String desc, List<ArticleLink> links) {
		this.imageId = imageId;
		this.desc = desc;
		this.links = links;
	}

	public String getImageId() { return imageId; }
	public void setImageId(String imageId) { this.imageId = imageId; }
	public String getDesc() { return desc; }
	public void setDesc(String desc) { this.desc = desc; }
	public List<ArticleLink> getLinks() { return links; }
	public void setLinks(List<ArticleLink> links) { this.links = links; }
}
