package com.dormevio.zhiyue.android.view.controller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.*;
import com.dormevio.zhiyue.android.view.activity.browser.InternalBrowserActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainFrameActivity;
import com.dormevio.zhiyue.android.view.activity.vip.*;
import com.dormevio.zhiyue.android.view.widget.*;
import com.dormevio.zhiyue.stub.ContentServer;
import com.slidingmenu.lib.SlidingMenu;

import java.time.LocalDate;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainMenuControllerTest {
	ContentServer server;
	ZhiyueApplication app = (ZhiyueApplication) RuntimeEnvironment.getApplication();
	ActivityController<MainFrameActivity> controller;
	MainFrameActivity activity;
	SlidingMenu menu;
	MenuView menuView;

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app.setAppStartupSuccess(true);
	}

	@After
	public void tearDown() {
		if (server != null) server.stop();
		System.clearProperty("zhiyue.server");
	}

	static String data(int appType, int hideCover, boolean weibo) {
		return ("{'build':{'appType':" + appType + ",'hideCover':" + hideCover + ",'listStyle':1},'clips':["
				+ "{'id':'11','name':'News','type':0,'template':'4'},{'id':'12','name':'Gold','type':0,'vip':1},"
				+ "{'id':'19','name':'Shop','type':1}],'articles':[{'id':'101','clipId':'11','title':'T1','body':'x'}],"
				+ "'user':{'name':'Alice'},'vendors':{'weibo':" + weibo + "}}").replace('\'', '"');
	}

	void start(String data) throws Exception {
		if (data != null && server == null) server = ContentServer.start(data);
		controller = Robolectric.buildActivity(MainFrameActivity.class).setup();
		idle();
		activity = controller.get();
		menu = find(activity.getWindow().getDecorView(), SlidingMenu.class);
		menuView = find(menu, MenuView.class);
	}

	void vip(String expiry) {
		app.getSharedPreferences("zhiyue_settings", 0).edit().putString("vip_name", "Pro")
				.putString("vip_expiered", expiry).commit();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), type);
			if (t != null) return t;
		}
		return null;
	}

	List<String> items() {
		List<String> out = new ArrayList<String>();
		collect(menuView, out);
		return out;
	}

	void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof MenuItemView) out.add(((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString());
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}

	View view(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = view(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f.isClickable() ? f : v.isClickable() ? v : f;
		}
		return null;
	}

	void tap(String text) {
		view(menuView, text).performClick();
		idle();
	}

	Intent started(Class<?> type) {
		Intent i = shadowOf(activity).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	String title() {
		return ((TextView) activity.findViewById(R.id.header_title)).getText().toString();
	}

	String meta(String... parts) {
		Bundle b = new Bundle();
		controller.saveInstanceState(b);
		String m = title() + b.getString(MainFrameActivity.MAIN_META);
		assertTrue(m, m.startsWith(parts[0]));
		for (String p : parts) assertTrue(m, m.contains(p));
		return m;
	}

	void open() {
		activity.findViewById(R.id.btn_header_left).performClick();
		assertTrue(menu.isMenuShowing());
	}

	@Test
	public void opensByButtonAndListsItems() throws Exception {
		start(data(0, 0, true));
		open();
		assertEquals(Arrays.asList("动态", "专题", "频道", "News", "Gold", "Shop", "我的喜欢", "搜索"), items());
		assertNotNull(view(menuView, "Alice"));
	}

	@Test
	public void clipsAndFeedsReloadTheMainScreen() throws Exception {
		start(data(0, 0, true));
		open();
		tap("News");
		assertFalse(menu.isMenuShowing());
		meta("News", "GRID", "CLIP_FEED", "\"11\"");
		tap("我的喜欢");
		meta("我的喜欢", "MYLIKE_FEED");
		tap("动态");
		String feed = meta("动态", "USER_FEED");
		open();
		tap("动态");
		assertFalse(menu.isMenuShowing());
		assertEquals(feed, meta(""));
		assertNull(shadowOf(activity).getNextStartedActivity());
		tap("Shop");
		assertEquals(server.url() + "/app/column?clip=19&app=1001", started(InternalBrowserActivity.class).getStringExtra("url"));
	}

	@Test
	public void boundUserKeepsSelectedClipAfterResume() throws Exception {
		start(data(0, 0, true));
		open();
		tap("News");
		String clip = meta("News", "CLIP_FEED");
		controller.pause().resume();
		open();
		assertTrue(view(menuView, "News").isSelected());
		tap("News");
		assertFalse(menu.isMenuShowing());
		assertEquals(clip, meta(""));
	}

	@Test
	public void coverSearchSettingsAndUserRowOpenTheirScreens() throws Exception {
		start(data(0, 0, false));
		tap("专题");
		started(CoverListActivity.class);
		tap("搜索");
		started(SearchResultActivity.class);
		tap("设置");
		started(SettingActivity.class);
		tap(app.getString(R.string.menu_user_prompt));
		started(SettingSNSConnectionActivity.class);
	}

	@Test
	public void vipSystemHidesVipItemsAndOpensVipScreens() throws Exception {
		vip("2000-01-01");
		start(data(2, 1, true));
		assertEquals(Arrays.asList("动态", "频道", "News", "Shop", "我的喜欢"), items());
		tap(app.getString(R.string.menu_vip_prompt));
		started(VipLoginActivity.class);
		String expiry = LocalDate.now().plusDays(9).toString();
		vip(expiry);
		start(null);
		assertEquals(Arrays.asList("动态", "频道", "News", "Gold", "Shop", "我的喜欢", "搜索"), items());
		tap("Pro");
		Intent i = started(VipInfoActivity.class);
		assertEquals("Pro" + expiry, i.getStringExtra("vipName") + i.getStringExtra("expireDate"));
	}

	@Test
	public void menuShowsItselfOnFirstStartOnly() throws Exception {
		start(data(0, 0, true));
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idleFor(java.time.Duration.ofSeconds(1));
		assertTrue(menu.isMenuShowing());
		looper.idleFor(java.time.Duration.ofSeconds(1));
		assertFalse(menu.isMenuShowing());
		start(null);
		looper.idleFor(java.time.Duration.ofSeconds(1));
		assertFalse(menu.isMenuShowing());
	}

	@Test
	public void serverDownShowsMessageThenClipsComeOnNextOpen() throws Exception {
		System.setProperty("zhiyue.server", "http://127.0.0.1:1");
		app.setAppStartupSuccess(false);
		start(null);
		assertTrue(ShadowToast.showedToast(app.getString(R.string.msg_network_unusable)));
		assertFalse(items().contains("News"));
		server = ContentServer.start(data(0, 0, true));
		assertTrue(app.getZhiyueModel().checkAndUpdateAppClips());
		app.setNeedRefreshMainMenu(true);
		open();
		assertTrue(items().contains("News"));
	}
}
