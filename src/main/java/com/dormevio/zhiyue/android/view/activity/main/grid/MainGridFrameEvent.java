/*
 * Shows the same feed as MainListFrameEvent in a three-column GridView with the main_row_grid
 * layout; paging, loading and item clicks all come from the parent.
 */
package com.dormevio.zhiyue.android.view.activity.main.grid;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.main.IMainFrameStatus;
import com.dormevio.zhiyue.android.view.activity.main.MainFrameContext;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.activity.main.list.MainListFrameEvent;
import com.dormevio.zhiyue.android.view.ayncio.CardLinkFetcher;

/**
 * 图片网格样式
 */
public class MainGridFrameEvent extends MainListFrameEvent {

	public MainGridFrameEvent(CardLinkFetcher dataFetcher, MainMeta metaData, MainFrameContext context,
			ViewGroup contentRoot, IMainFrameStatus frameStatus) {
		super(dataFetcher, metaData, context, contentRoot, frameStatus);
	}

	@Override
	protected AbsListView createListView() {
		// Called only the first time the parent's load runs, so the same grid is reused across
		// later reloads and refreshes.
		GridView grid = new GridView(context.getContext());
		grid.setNumColumns(3);
		return grid;
	}

	@Override
	protected int getRowLayout() {
		return R.layout.main_row_grid;
	}
}
