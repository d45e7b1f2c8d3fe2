/*
 * Trims article text and puts it on one line to make a short summary.
 */
package com.dormevio.zhiyue.android.model.transform;

/**
 * Makes an article's summary: the first words of its text, on one line.
 */
public class ArticleAbstractTransform {
	public static final int MAX_LENGTH = 60;

	public String transform(String text) {
		if (text == null) {
			return "";
		}
		String summary = text.replaceAll("\\s+", " ").trim();
		// Text of exactly 60 characters is kept whole; 61 becomes the first 60 plus "…", so the
		// result is never longer than 61 characters.
		return summary.length() > MAX_LENGTH ? summary.substring(0, MAX_LENGTH) + "…" : summary;
	}
}
