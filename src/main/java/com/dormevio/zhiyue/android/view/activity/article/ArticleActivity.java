/*
 * Builds the article screen from the article that the frame supplies: the header title, the body
 * text, one image view per picture, an optional visible link, then the footer and sliding menu.
 * Pictures are fetched asynchronously into views added in content order, so the view order follows
 * getImageInfos. The like view handed to the frame is the footer's, and shares always use the
 * first picture.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.view.activity.article.likeview.LikeView;
import com.dormevio.zhiyue.android.view.activity.factory.ArticleActivityFactory;
import com.dormevio.zhiyue.android.view.activity.factory.InternalBrowserFactory;

/**
 * Shows one article: its title, text and pictures, its link when showLink, with the like, share
 * and comment footer.
 */
public class ArticleActivity extends ArticleActivityFrame {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// curAtom is set up by the frame's onCreate; when it is null nothing is built, so
		// everything below assumes a loaded article.
		if (curAtom == null)
			return;
		setContentView(R.layout.article);
		Article article = getArticle();
		// A title passed in the intent replaces the article title in the header only;
		// article_title always shows the article's own title.
		String header = ArticleActivityFactory.getInputTitle(getIntent());
		setTitleView(header == null ? article.getTitle() : header);
		((TextView) findViewById(R.id.article_title)).setText(article.getTitle());
		((TextView) findViewById(R.id.article_text)).setText(article.getContent().getText());
		LinearLayout images = (LinearLayout) findViewById(R.id.article_images);
		for (ImageInfo info : article.getContent().getImageInfos()) {
			ImageView image = new ImageView(this);
			// Lets each picture keep its own aspect ratio inside the vertical image list.
			image.setAdjustViewBounds(true);
			images.addView(image);
			imageFetcher.loadImageByUrl(articleContentTransform.getImageUrl(info.getImageId(), info), image, null);
		}
		if (showLink) {
			TextView link = (TextView) findViewById(R.id.article_link);
			link.setText(article.getUrl());
			link.setVisibility(View.VISIBLE);
		}
		// The footer must exist before initFooter runs and before getLikeView is called, since
		// getLikeView reads it directly.
		footer = new FooterViewBase();
		footer.setNeedLikeAndShare(needLikeAndShare);
		initFooter();
		initSlidingMenu();
	}

	public void onFinishClick(View v) {
		finish();
	}

	public void onLinkClick(View v) {
		InternalBrowserFactory.start(this, getArticle().getTitle(), getArticle().getUrl(), false, true, null);
	}

	@Override
	protected LikeView getLikeView() {
		return footer.getLikeView();
	}

	@Override
	protected int getShareImageIndex() {
		return 0;
	}
}
