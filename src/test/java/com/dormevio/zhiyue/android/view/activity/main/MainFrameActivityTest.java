package com.dormevio.zhiyue.android.view.activity.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.view.activity.SplashActivity;
import com.dormevio.zhiyue.android.view.activity.article.*;
import com.dormevio.zhiyue.android.view.activity.community.CommunityActivity;
import com.dormevio.zhiyue.android.view.activity.draft.DraftActivity;
import com.dormevio.zhiyue.android.view.activity.factory.ArticleActivityFactory;
import com.dormevio.zhiyue.stub.ContentServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainFrameActivityTest {
	ZhiyueApplication app = (ZhiyueApplication) RuntimeEnvironment.getApplication();
	List<Runnable> jobs = new ArrayList<Runnable>();
	ContentServer server;
	Activity main;

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(jobs::add);
	}

	@After
	public void tearDown() {
		if (server != null) server.stop();
	}

	static String data(String build, int n, String more) {
		StringBuilder a = new StringBuilder();
		for (int i = 0; i < n; i++)
			a.append(i > 0 ? "," : "").append("{'id':'" + (101 + i) + "','clipId':'11','title':'T" + i
					+ "','body':'<p>text " + i + "</p><img src=\\'p1\\'/>'}");
		return ("{'build':{'name':'知悦'," + build + "},'clips':[{'id':'11','name':'News'}],'articles':[" + a + "]"
				+ more + "}").replace('\'', '"');
	}

	void idle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idle();
		while (!jobs.isEmpty()) {
			jobs.remove(0).run();
			looper.idle();
		}
	}

	Activity start(String data, String key, String value) throws Exception {
		if (server == null) server = ContentServer.start(data);
		Intent in = new Intent(app, SplashActivity.class).putExtra(key, value);
		Activity splash = Robolectric.buildActivity(SplashActivity.class, in).setup().get();
		idle();
		return main = open(shadowOf(splash).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	Activity open(Intent i) throws Exception {
		Activity a = (Activity) Robolectric.buildActivity((Class) Class.forName(i.getComponent().getClassName()), i).setup().get();
		idle();
		return a;
	}

	Intent jumped(Activity from, Class<?> to) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), i.getComponent().getClassName());
		return i;
	}

	AbsListView list() {
		return (AbsListView) ((ViewGroup) main.findViewById(R.id.main_content)).getChildAt(0);
	}

	View header(int id) {
		return main.findViewById(id);
	}

	String title(Activity a) {
		return ((TextView) a.findViewById(R.id.header_title)).getText().toString();
	}

	void back() {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void feedShowsInTheBuildShowTypeAndRowsOpenArticles() throws Exception {
		String[] rows = { "V row_title row_img row_summary", "H row_img row_title", "H row_title row_img",
				"V row_img row_title", "V row_img row_title" };
		for (int style = 0; style < 5; style++) {
			app.onCreate();
			start(data("'listStyle':" + style, 2, ""), null, null);
			assertEquals(app.getString(R.string.app_name), title(main));
			AbsListView list = list();
			assertEquals(style == 4, list instanceof GridView);
			assertEquals(2, list.getCount());
			LinearLayout row = (LinearLayout) list.getChildAt(0);
			String shape = row.getOrientation() == LinearLayout.VERTICAL ? "V" : "H";
			for (int c = 0; c < row.getChildCount(); c++)
				shape += " " + app.getResources().getResourceEntryName(row.getChildAt(c).getId());
			assertEquals(rows[style], shape);
			list.performItemClick(row, 0, 0);
			Intent i = shadowOf(main).getNextStartedActivity();
			assertEquals((style == 4 ? ArticleGallaryActivity.class : ArticleActivity.class).getName(),
					i.getComponent().getClassName());
			assertEquals("101", ArticleActivityFactory.getInputAtom(i).getArticle().getId());
			server.stop();
			server = null;
		}
	}

	@Test
	public void endOfListLoadsNextPageAndRefreshRunsOnce() throws Exception {
		start(data("'listStyle':1", 15, ""), null, null);
		AbsListView list = list();
		assertEquals(10, list.getCount());
		list.setSelection(9);
		idle();
		assertEquals(15, list.getCount());
		list.setSelection(0);
		idle();
		header(R.id.btn_header_right_1).performClick();
		assertEquals(View.VISIBLE, header(R.id.header_progress).getVisibility());
		assertEquals(1, jobs.size());
		header(R.id.btn_header_right_1).performClick();
		assertEquals(1, jobs.size());
		idle();
		assertEquals(View.INVISIBLE, header(R.id.header_progress).getVisibility());
		assertEquals(10, list.getCount());
		header(R.id.btn_header_right_1).performClick();
		assertEquals(1, jobs.size());
	}

	@Test
	public void failedRefreshKeepsRowsAndAllowsAnother() throws Exception {
		start(data("'listStyle':1", 2, ""), null, null);
		System.setProperty("zhiyue.server", "http://127.0.0.1:1");
		header(R.id.btn_header_right_1).performClick();
		idle();
		assertEquals(app.getString(R.string.msg_network_unusable), ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, header(R.id.header_progress).getVisibility());
		assertEquals(2, list().getCount());
		header(R.id.btn_header_right_1).performClick();
		assertEquals(1, jobs.size());
	}

	@Test
	public void postButtonHiddenWithoutPosting() throws Exception {
		start(data("'contrib':0", 1, ""), null, null);
		assertEquals(View.GONE, header(R.id.btn_header_right_0).getVisibility());
	}

	@Test
	public void postButtonOpensCommunity() throws Exception {
		start(data("'contrib':1", 1, ""), null, null);
		header(R.id.btn_header_right_0).performClick();
		jumped(main, CommunityActivity.class);
	}

	@Test
	public void startWithArticleOrDraftJumpsAfterMainScreen() throws Exception {
		start(data("'listStyle':1", 2, ""), "draft", "d1");
		jumped(main, DraftActivity.class);
		start(null, "articleJson", app.getZhiyueModel().getArticleJson("102"));
		assertEquals("102", ArticleActivityFactory.getInputAtom(jumped(main, ArticleActivity.class)).getArticle().getId());
	}

	@Test
	public void communityAppOpensCommunityWhichJumps() throws Exception {
		server = ContentServer.start(data("'appType':1", 1, ""));
		assertTrue(start(null, null, null) instanceof CommunityActivity);
		Activity community = start(null, "articleJson", app.getZhiyueModel().getArticleJson("101"));
		assertTrue(community instanceof CommunityActivity);
		assertEquals("知悦", title(community));
		assertEquals("101", ArticleActivityFactory.getInputAtom(jumped(community, ArticleActivity.class)).getArticle().getId());
	}

	@Test
	public void backHidesCoverClosesMenuThenExitsOnSecondPress() throws Exception {
		start(data("'hideCover':0", 1, ",'cover':{'title':'Cover','image':'p1'}"), null, null);
		Activity draft = open(new Intent(app, DraftActivity.class));
		ViewGroup page = (ViewGroup) main.findViewById(R.id.main_page);
		assertEquals(2, page.getChildCount());
		assertEquals("Cover", ((TextView) page.findViewById(R.id.cover_title)).getText().toString());
		back();
		assertEquals(1, page.getChildCount());
		header(R.id.btn_header_left).performClick();
		back();
		assertFalse(((MainFrameActivity) main).mainMenuController.getSlidingMenu().isMenuShowing());
		assertNull(ShadowToast.getLatestToast());
		back();
		assertEquals(app.getString(R.string.msg_ready_to_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back();
		assertTrue(main.isFinishing() && draft.isFinishing());
	}

	@Test
	public void unlikedArticleLeavesTheLikedFeed() throws Exception {
		start(data("'listStyle':1", 2, ""), null, null);
		app.getZhiyueModel().like("101", true, false);
		((MainFrameActivity) main).reload(CardLink.ShowType.LIEFTPIC_LIST, "Liked",
				IReLoadableMainActivity.DataType.MYLIKE_FEED, null);
		idle();
		assertEquals(1, list().getCount());
		list().performItemClick(list().getChildAt(0), 0, 0);
		Intent i = shadowOf(main).getNextStartedActivity();
		Activity article = open(i);
		article.findViewById(R.id.btn_article_like_image).performClick();
		idle();
		article.finish();
		shadowOf(main).receiveResult(i, shadowOf(article).getResultCode(), null);
		idle();
		assertEquals(0, list().getCount());
	}

	void update(String version) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ReflectionHelpers.setStaticField(MainFrameActivity.class, "updateController", null);
		start(data("'listStyle':1", 1, version), null, null);
	}

	@Test
	public void newerVersionOffersUpdate() throws Exception {
		update(",'version':{'versionCode':2,'versionName':'1.1'}");
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", i.getType());
	}

	@Test
	public void sameVersionShowsNoDialog() throws Exception {
		update(",'version':{'versionCode':1}");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
