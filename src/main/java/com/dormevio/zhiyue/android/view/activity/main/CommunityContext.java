/*
 * Holds the Context, application and model used by community code, and opens an article screen for
 * a card atom.
 */
package com.dormevio.zhiyue.android.view.activity.main;

import android.app.Activity;
import android.content.Context;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.factory.ArticleActivityFactory;

/**
 * 投稿社区上下文
 */
public class CommunityContext {
	public final Context context;
	final ZhiyueApplication application;
	final ZhiyueModel zhiyueModel;

	public CommunityContext(Context context, ZhiyueApplication application,
			ZhiyueModel zhiyueModel) {
		super();
		this.context = context;
		this.application = application;
		this.zhiyueModel = zhiyueModel;
	}

	public Context getContext() {
		return context;
	}

	public ZhiyueApplication getApplication() {
		return application;
	}

	public ZhiyueModel getZhiyueModel() {
		return zhiyueModel;
	}

	public void gotoArticle(final CardMetaAtom cardAtom) {
		final Article article = cardAtom.getArticle();
		// The link is shown only when href equals 1.
		final boolean showLink = (article.getHref() == 1); // 如果有链接，就可以显示
		// The context is cast to Activity. The title is the app name, like and share are enabled,
		// it is not image-only, and start's result is ignored.
		ArticleActivityFactory.start((Activity) context,
				context.getString(R.string.app_name), cardAtom, true,
				showLink, false);
	}
}
