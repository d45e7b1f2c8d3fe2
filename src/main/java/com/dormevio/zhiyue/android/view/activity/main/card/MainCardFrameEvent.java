/*
 * Reuses the whole list behaviour of MainListFrameEvent, with its paging, loading and clicks, and
 * only replaces the row layout with main_row_card. This override bypasses the parent's showType
 * switch, so every show type is drawn with that one layout.
 */
package com.dormevio.zhiyue.android.view.activity.main.card;

import android.view.ViewGroup;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.main.IMainFrameStatus;
import com.dormevio.zhiyue.android.view.activity.main.MainFrameContext;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.main.list.MainListFrameEvent;
import com.dormevio.zhiyue.android.view.ayncio.CardLinkFetcher;

/**
 * 卡片样式：标题、图片和摘要
 */
public class MainCardFrameEvent extends MainListFrameEvent {

	public MainCardFrameEvent(CardLinkFetcher dataFetcher, MainMeta metaData, MainFrameContext context,
			ViewGroup contentRoot, IMainFrameStatus frameStatus) {
		super(dataFetcher, metaData, context, contentRoot, frameStatus);
	}

	@Override
	protected int getRowLayout() {
		return R.layout.main_row_card;
	}
}
