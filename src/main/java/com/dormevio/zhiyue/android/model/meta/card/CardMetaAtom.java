/*
 * Pairs an id with an Article and a Clip as one card entry; the full constructor sets all three,
 * and the empty one leaves them null for the setters to fill.
 */
package com.dormevio.zhiyue.android.model.meta.card;

import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.clip.Clip;

public class CardMetaAtom {
	private String id;
	private Article article;
	private Clip clip;

	public CardMetaAtom() {
	}

	public CardMetaAtom(String id, Article article, Clip clip) {
		this.id = id;
		this.article = article;
		this.clip = clip;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public Article getArticle() { return article; }
	public void setArticle(Article article) { this.article = article; }
	public Clip getClip() { return clip; }
	public void setClip(Clip clip) { this.clip = clip; }
}
