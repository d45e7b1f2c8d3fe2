/*
 * Shows one feed of article cards in an AbsListView and pages through it. load builds the view
 * once, attaches it to contentRoot and restarts from offset 0; the adapter asks for the next page
 * when it binds the last row, and each page replaces or extends the atoms list in the fetch
 * callback. At most one fetch is tracked in task, noMore stops paging after a short page, and
 * every finished fetch clears the shared frame status. Subclasses change only the view type and
 * the row layout.
 */
package com.dormevio.zhiyue.android.view.activity.main.list;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.Log;
import com.dormevio.zhiyue.android.utils.MessageUtils;
import com.dormevio.zhiyue.android.view.activity.main.IMainFrameEvent;
import com.dormevio.zhiyue.android.view.activity.main.IMainFrameStatus;
import com.dormevio.zhiyue.android.view.activity.main.MainFrameContext;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.ayncio.CardLinkFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章列表：按metaData取feed，滚到底加载下一页；子类只换行样式
 */
public class MainListFrameEvent implements IMainFrameEvent {
	protected static final String TAG = "MainListFrameEvent";
	protected final CardLinkFetcher dataFetcher;
	protected final MainMeta metaData;
	protected final MainFrameContext context;
	protected final ViewGroup contentRoot;
	protected final IMainFrameStatus frameStatus;
	/**
	 * Backing list for the adapter; it changes only in load and in fetch callbacks, each followed
	 * by notifyDataSetChanged.
	 */
	private final List<CardMetaAtom> atoms = new ArrayList<CardMetaAtom>();
	private AbsListView listView;
	/**
	 * The fetch in flight, or null; loadMore does nothing while it is set.
	 */
	private AsyncTask<?, ?, ?> task;
	/**
	 * Set when the last successful page held fewer than PAGE_SIZE atoms, and recomputed on every
	 * successful fetch.
	 */
	private boolean noMore;

	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return atoms.size();
		}

		@Override
		public Object getItem(int position) {
			return atoms.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView != null ? convertView
					: context.getInflater().inflate(getRowLayout(), parent, false);
			bindRow(row, atoms.get(position).getArticle());
			// Binding the last row triggers the next page; loadMore's guards stop repeats while a
			// fetch runs or after the end of the feed.
			if (position == atoms.size() - 1) {
				loadMore();
			}
			return row;
		}
	};

	public MainListFrameEvent(CardLinkFetcher dataFetcher, MainMeta metaData, MainFrameContext context,
			ViewGroup contentRoot, IMainFrameStatus frameStatus) {
		this.dataFetcher = dataFetcher;
		this.metaData = metaData;
		this.context = context;
		this.contentRoot = contentRoot;
		this.frameStatus = frameStatus;
	}

	protected AbsListView createListView() {
		return new ListView(context.getContext());
	}

	protected int getRowLayout() {
		switch (metaData.showType) {
		case RIGHTPIC_LIST:
			return R.layout.main_row_right;
		case SPTOPIC:
			return R.layout.main_row_top;
		default:
			return R.layout.main_row_left;
		}
	}

	private void bindRow(View row, Article article) {
		((TextView) row.findViewById(R.id.row_title)).setText(article.getTitle());
		TextView summary = (TextView) row.findViewById(R.id.row_summary);
		// The summary is optional because a row layout may lack that view; the title and image
		// views are looked up without a check.
		if (summary != null) {
			summary.setText(article.getSummary());
		}
		ImageView img = (ImageView) row.findViewById(R.id.row_img);
		List<ImageInfo> images = article.getContent().getImageInfos();
		// Cleared before the new load so a recycled row does not keep the previous article's
		// picture.
		img.setImageDrawable(null);
		img.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
		if (!images.isEmpty()) {
			ImageInfo info = images.get(0);
			String url = context.getApplication().getArticleContentTransform().getImageUrl(info.getImageId(), info);
			context.getImageFetcher().loadImageByUrl(url, img, null);
		}
	}

	@Override
	public void load(boolean increment) {
		if (listView == null) {
			listView = createListView();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					gotoArticle(atoms.get(position));
				}
			});
		}
		// The view is attached only while detached, so a load after destroy(false) puts it back
		// and repeated loads never add it twice.
		if (listView.getParent() == null) {
			contentRoot.addView(listView);
		}
		// Emptied at once so stale rows vanish before the first page arrives.
		atoms.clear();
		adapter.notifyDataSetChanged();
		refresh(false);
	}

	@Override
	public void loadMore() {
		// The next offset is the current row count. Example: after two full pages it is 2 ×
		// PAGE_SIZE.
		if (task == null && !noMore) {
			fetch(atoms.size());
		}
	}

	@Override
	public void refresh(boolean showMessage) {
		// Any running fetch is cancelled first so only the new offset-0 fetch is tracked in task.
		cancel();
		fetch(0);
	}

	private void fetch(final int offset) {
		context.onBeginLoading();
		task = dataFetcher.fetch(metaData.dataType, metaData.clipId, offset, new CardLinkFetcher.Callback() {
			@Override
			public void handle(Exception exception, List<CardMetaAtom> result) {
				// Cleared first so loadMore can start another page, even when this fetch failed.
				task = null;
				context.onEndLoading();
				frameStatus.clear();
				// A null result means the fetch failed: rows and noMore stay as they were and a
				// network message is shown.
				if (result == null) {
					Log.e(TAG, "feed not loaded", exception);
					MessageUtils.notifyNetWorkUnusable(context.getContext());
					return;
				}
				// Offset 0 is a refresh, so the new page replaces the rows instead of extending
				// them.
				if (offset == 0) {
					atoms.clear();
				}
				atoms.addAll(result);
				// Example: a page with fewer atoms than PAGE_SIZE sets noMore, and loadMore stops
				// fetching.
				noMore = result.size() < ZhiyueModel.PAGE_SIZE;
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void cancel() {
		if (task != null) {
			task.cancel(true);
			task = null;
			// Balances the onBeginLoading made when the cancelled fetch started.
			context.onEndLoading();
		}
	}

	@Override
	public void destroy(boolean callerPause) {
		cancel();
		frameStatus.clear();
		// When callerPause is true the view stays in contentRoot; otherwise it is removed, and a
		// later load adds it back.
		if (!callerPause && listView != null) {
			contentRoot.removeView(listView);
		}
	}

	@Override
	public void onArticleStatChanged() {
		// A stat change reloads from offset 0 rather than updating the changed row alone.
		refresh(false);
	}

	@Override
	public void gotoArticle(CardMetaAtom cardAtom) {
		context.gotoArticle(cardAtom, metaData);
	}
}
