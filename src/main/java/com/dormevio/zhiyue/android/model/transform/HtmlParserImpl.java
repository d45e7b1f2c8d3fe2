/*
 * Pulls images out first, by scanning img tags for src and alt, then strips all tags to get the
 * text; both go into one ArticleContent. links is looked up by each src id and may itself be null.
 */
package com.dormevio.zhiyue.android.model.transform;

import com.dormevio.zhiyue.android.api.model.meta.ArticleLink;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.meta.article.ArticleContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns an article body (simple HTML) into plain text and its pictures: each &lt;img src="id"
 * alt="desc"/&gt; becomes an ImageInfo carrying the links listed for that image id.
 */
public class HtmlParserImpl {
	private static final Pattern IMG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);
	/**
	 * Only double-quoted values match, so an img with a single-quoted or unquoted src is not
	 * found.
	 */
	private static final Pattern SRC = Pattern.compile("\\bsrc\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
	private static final Pattern ALT = Pattern.compile("\\balt\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

	public ArticleContent parse(String html, Map<String, List<ArticleLink>> links) {
		List<ImageInfo> images = new ArrayList<ImageInfo>();
		if (html == null) {
			return new ArticleContent("", images);
		}
		Matcher img = IMG.matcher(html);
		while (img.find()) {
			String id = attribute(SRC, img.group());
			// An img with no matching src adds no ImageInfo at all.
			if (id != null) {
				// A missing alt gives a null description; a null map, or no entry for this id,
				// gives null links.
				images.add(new ImageInfo(id, unescape(attribute(ALT, img.group())), links == null ? null : links.get(id)));
			}
		}
		// Tags that end a line become newlines before every other tag is removed, so "a<br>b</p>"
		// becomes "a\nb\n".
		String text = html.replaceAll("(?i)<br\\s*/?>|</p>|</div>", "\n").replaceAll("<[^>]*>", "");
		// Entities are unescaped only after tags are stripped, so "&lt;b&gt;" survives as literal
		// text. Then spaces or tabs before a newline and whitespace after it, blank lines
		// included, collapse into one newline.
		text = unescape(text).replaceAll("[ \\t]*\n\\s*", "\n").trim();
		return new ArticleContent(text, images);
	}

	private static String attribute(Pattern pattern, String tag) {
		Matcher m = pattern.matcher(tag);
		return m.find() ? m.group(1) : null;
	}

	private static String unescape(String s) {
		// &amp; is replaced last so that "&amp;lt;" becomes "&lt;" and not "<".
		return s == null ? null : s.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&amp;", "&");
	}
}
