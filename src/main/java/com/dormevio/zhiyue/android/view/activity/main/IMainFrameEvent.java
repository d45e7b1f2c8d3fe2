/*
 * Events a main-frame screen handles: loading, paging, refresh, teardown, article-state changes
 * and opening an article.
 */
package com.dormevio.zhiyue.android.view.activity.main;

import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;

public interface IMainFrameEvent {

	void load(boolean increment);

	void loadMore();

	void refresh(boolean showMessage);

	void destroy(boolean callerPause);

	void onArticleStatChanged();

	void gotoArticle(CardMetaAtom cardAtom);
}
