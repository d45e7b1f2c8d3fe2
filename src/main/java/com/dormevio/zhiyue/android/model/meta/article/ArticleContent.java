/*
 * Parsed article body: plain text and its images. imageInfos is never null: it starts as an empty
 * list, and setImageInfos, which the two-argument constructor also uses, replaces a null with a
 * new empty list.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import java.util.ArrayList;
import java.util.List;

public class ArticleContent {
	private String text;
	private List<ImageInfo> imageInfos = new ArrayList<ImageInfo>();

	public ArticleContent() {
	}

	public ArticleContent(String text, List<ImageInfo> imageInfos) {
		this.text = text;
		setImageInfos(imageInfos);
	}

	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public List<ImageInfo> getImageInfos() { return imageInfos; }
	public void setImageInfos(List<ImageInfo> imageInfos) {
		// A non-null list is kept as given, not copied.
		this.imageInfos = imageInfos == null ? new ArrayList<ImageInfo>() : imageInfos;
	}
}
