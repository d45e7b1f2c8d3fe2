/*
 * Bundles the objects the main screen's frame events share (context, application, image fetcher,
 * inflater, model, resources, menu controller and loading view) and routes requests to open
 * articles. Articles from the liked feed open for a result, using the activity's request code, so
 * the activity can react to status changes; all others open normally. The context is cast to
 * Activity when an article opens, so it must be one.
 */
package com.dormevio.zhiyue.android.view.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.system.SystemManagers;
import com.dormevio.zhiyue.android.utils.bitmap.ZhiyueScopedImageFetcher;
import com.dormevio.zhiyue.android.view.activity.factory.ArticleActivityFactory;
import com.dormevio.zhiyue.android.view.controller.MainMenuController;

/**
 * 通用MainFrame上下文管理
 *
 */
public class MainFrameContext {
	public final Context context;

	final ZhiyueApplication application;

	final ZhiyueScopedImageFetcher imageFetcher;

	final LayoutInflater inflater;

	final ZhiyueModel zhiyueModel;

	final Resources resources;

	final IFrameLoadingView loadingView;
	
	final SystemManagers systemManagers;
	
	/**
	 * Request code from the activity, used when starting an article from the liked feed.
	 */
	final int ARTICLE_STATUS_CHANGE; 
	
	final MainMenuController menuController;
	
	public MainFrameContext(Context context,
			ZhiyueApplication application,
			ZhiyueScopedImageFetcher imageFetcher,
			LayoutInflater inflater,
			ZhiyueModel zhiyueModel,
			Resources resources,
			int ARTICLE_STATUS_CHANGE, MainMenuController menuController,
			IFrameLoadingView loadingView) {
		this.context = context;
		this.application = application;
		this.imageFetcher = imageFetcher;
		this.inflater = inflater;
		this.zhiyueModel = zhiyueModel;
		this.resources = resources;
		this.loadingView = loadingView;
		// Taken from the application once at construction; the display metrics are read through
		// it.
		this.systemManagers = application.getSystemManager();
		this.ARTICLE_STATUS_CHANGE = ARTICLE_STATUS_CHANGE;
		this.menuController = menuController;
	}
	
	public void onBeginLoading() {
		loadingView.onBeginLoading();
	}

	public void onEndLoading() {
		loadingView.onEndLoading();
	}
	
	public MainMenuController getMenuController(){
		return this.menuController;
	}
	
	public DisplayMetrics getDisplayMetrics(){
		return systemManagers.getDisplayMetrics();
	}
	
	public SystemManagers getSystemManagers() {
		return systemManagers;
	}

	public Context getContext() {
		return context;
	}

	public ZhiyueApplication getApplication() {
		return application;
	}

	public ZhiyueScopedImageFetcher getImageFetcher() {
		return imageFetcher;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public ZhiyueModel getZhiyueModel() {
		return zhiyueModel;
	}

	public Resources getResources() {
		return resources;
	}

	public void gotoArticle(CardMetaAtom atom, MainMeta metaData) {
		// showLink is true only when the article's href field equals 1.
		boolean showLink = atom.getArticle().getHref() == 1;
		// Grid show type opens the article page in image mode.
		boolean isImages = metaData.showType == CardLink.ShowType.GRID;
		boolean success;
		// Only the liked feed uses startForResult and the meta's title; other feeds use the app
		// name and expect no result. Both branches show the same toast if the start fails.
		if (metaData.dataType == IReLoadableMainActivity.DataType.MYLIKE_FEED) {
			success = ArticleActivityFactory.startForResult((Activity) context,
					metaData.title, atom, true, showLink, isImages,
					ARTICLE_STATUS_CHANGE);
			if (!success) {
				Toast.makeText(context, "文章页数据错误", Toast.LENGTH_SHORT).show();
			}
		} else {
			success = ArticleActivityFactory.start((Activity) context,
					context.getString(R.string.app_name), atom, true, showLink,
					isImages);
			if (!success) {
				Toast.makeText(context, "文章页数据错误", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
