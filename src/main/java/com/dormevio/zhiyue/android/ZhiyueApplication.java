/*
 * Builds the app's shared objects once in onCreate and hands them to the rest of the app.
 * SystemManagers comes first because ZhiyueModel takes it, and AppParams takes the model, so the
 * order of construction matters. Most getters forward to AppParams, the model or UserSettings; the
 * VIP check combines the stored name and expiry date. Flags set by screens are volatile or atomic
 * so a write on one thread is seen by reads on another. Push readiness stays NOT_READY when
 * PushServiceMonitor cannot read its list.
 */
package com.dormevio.zhiyue.android;

import android.app.Application;
import android.util.DisplayMetrics;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.transform.ArticleAbstractTransform;
import com.dormevio.zhiyue.android.model.transform.ArticleContentTransform;
import com.dormevio.zhiyue.android.model.transform.HtmlParserImpl;
import com.dormevio.zhiyue.android.service.PushServiceMonitor;
import com.dormevio.zhiyue.android.service.PushStat;
import com.dormevio.zhiyue.android.system.SystemManagers;
import com.dormevio.zhiyue.android.utils.Log;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.UserSettings;
import com.dormevio.zhiyue.android.utils.bitmap.ZhiyueScopedImageFetcher;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public class ZhiyueApplication extends Application {
	static final String TAG = "ZhiyueApplication";

	ZhiyueModel zhiyueModel;
	SystemManagers systemManagers;
	AppParams appParams;
	ArticleContentTransform articleContentTransform;
	/**
	 * Becomes READY only when PushServiceMonitor.getInstance returns without an IOException.
	 */
	PushStat pushLoaded = PushStat.NOT_READY;
	IReLoadableMainActivity reLoadableMainActivity;
	volatile boolean bindStatChanged = false;
	volatile boolean appStartupSuccess = false;
	/**
	 * Atomic so one thread can request a menu refresh while another reads the request.
	 */
	final AtomicBoolean needRefreshMainMenu = new AtomicBoolean(false);

	@Override
	public void onCreate() {
		super.onCreate();
		systemManagers = new SystemManagers(this);
		zhiyueModel = new ZhiyueModel(this, systemManagers);
		appParams = new AppParams(this, zhiyueModel);
		// Kept on the cache directory and shared by every fetcher made by
		// createScopedImageFetcher.
		articleContentTransform = new ArticleContentTransform(getCacheDir());
		try {
			PushServiceMonitor.getInstance(this);
			pushLoaded = PushStat.READY;
		} catch (IOException e) {
			// An unreadable push list is only logged; start-up goes on with push left NOT_READY.
			Log.d(TAG, "push list unreadable: " + e);
		}
	}

	public ZhiyueModel getZhiyueModel() {
		return zhiyueModel;
	}

	public SystemManagers getSystemManager() {
		return systemManagers;
	}

	public AppParams getAppParams() {
		return appParams;
	}

	public ZhiyueScopedImageFetcher createScopedImageFetcher() {
		// A new fetcher per call, each sharing the one content transform.
		return new ZhiyueScopedImageFetcher(this, articleContentTransform);
	}

	public ArticleContentTransform getArticleContentTransform() {
		return articleContentTransform;
	}

	public ArticleAbstractTransform getArticleAbstractTransform() {
		return zhiyueModel.getArticleAbstractTransform();
	}

	public HtmlParserImpl getHtmlParserImpl() {
		return zhiyueModel.getHtmlParserImpl();
	}

	public DisplayMetrics getDisplayMetrics() {
		return systemManagers.getDisplayMetrics();
	}

	public PushStat getPushLoaded() {
		return pushLoaded;
	}

	public String getAppChName() {
		return appParams.appChName();
	}

	public int getAppType() {
		return appParams.appType();
	}

	public CardLink.ShowType getDefaultShowType() {
		return appParams.showType();
	}

	public IReLoadableMainActivity.DataType getMainDefaultDataType() {
		// Always USER_FEED, whatever AppParams holds.
		return IReLoadableMainActivity.DataType.USER_FEED;
	}

	public boolean isNeedPost() {
		return appParams.needPost();
	}

	public boolean needCover() {
		return appParams.needCover();
	}

	public boolean isVipSystem() {
		return appParams.isVipSystem();
	}

	public boolean autoShare() {
		return appParams.defaultAutoShare();
	}

	/**
	 * VIP needs a name and an expiry date that has not passed yet.
	 */
	public boolean isVip() {
		UserSettings settings = UserSettings.getInstance(this);
		// The expiry is stored as a yyyy-MM-dd string; a blank name or blank expiry means not VIP.
		String expiered = settings.getVipExpiered();
		if (StringUtils.isBlank(getVipName()) || StringUtils.isBlank(expiered)) {
			return false;
		}
		try {
			// The parsed date is midnight at the start of the expiry day in the default time zone.
			Date end = new SimpleDateFormat("yyyy-MM-dd").parse(expiered);
			// Adding one day keeps VIP valid through the whole expiry day; an unparsable string
			// falls to the catch and counts as not VIP.
			return end.getTime() + 24L * 3600 * 1000 > System.currentTimeMillis();
		} catch (ParseException e) {
			return false;
		}
	}

	public String getVipName() {
		return UserSettings.getInstance(this).getVipName();
	}

	public boolean isFirstTime() {
		return UserSettings.getInstance(this).isFirstTime();
	}

	public void setUsed() {
		UserSettings.getInstance(this).setUsed();
	}

	public boolean isBindStatChanged() {
		return bindStatChanged;
	}

	public void setBindStatChanged(boolean bindStatChanged) {
		this.bindStatChanged = bindStatChanged;
	}

	public boolean isAppStartupSuccess() {
		return appStartupSuccess;
	}

	public void setAppStartupSuccess(boolean appStartupSuccess) {
		this.appStartupSuccess = appStartupSuccess;
	}

	public void setNeedRefreshMainMenu(boolean need) {
		needRefreshMainMenu.set(need);
	}

	public boolean needRefreshMainMenu() {
		return needRefreshMainMenu.get();
	}

	public String getUrlDefaultParam() {
		// "app=" followed by R.string.app, the same id ZhiyueModel sends to the server.
		return "app=" + getString(R.string.app);
	}

	public void setReLoadableMainActivity(IReLoadableMainActivity reLoadableMainActivity) {
		// Keeps a reference to the given main activity; a later call replaces it.
		this.reLoadableMainActivity = reLoadableMainActivity;
	}
}
