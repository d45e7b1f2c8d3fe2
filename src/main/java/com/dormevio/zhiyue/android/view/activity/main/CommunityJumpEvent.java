/*
 * Adapts CommunityContext to IMainFrameEvent: gotoArticle forwards to the context and every other
 * event does nothing.
 */
package com.dormevio.zhiyue.android.view.activity.main;

import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;

/**
 * 尝试跳转文章跳转事件处理
 *
 */
public class CommunityJumpEvent implements IMainFrameEvent {

	// 上下文数据
	CommunityContext context;

	public CommunityJumpEvent(CommunityContext context) {
		super();
		this.context = context;
	}

	
	@Override
	public void gotoArticle(CardMetaAtom cardAtom) {
		// 帮助跳转到文章
		context.gotoArticle(cardAtom);
	}

	/**
	 * Load, refresh and lifecycle calls have empty bodies and are accepted without effect.
	 */
	@Override
	public void load(boolean increment) {
	}

	@Override
	public void loadMore() {
	}

	@Override
	public void refresh(boolean showMessage) {
	}

	@Override
	public void destroy(boolean callerPause) {
	}


	@Override
	public void onArticleStatChanged() {
	}

}
