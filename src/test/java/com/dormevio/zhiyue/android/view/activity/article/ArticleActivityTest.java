/*
 * Exercises the article and gallery screens against a stub content server while holding back
 * AsyncTask work. The executor override queues each background job in jobs, and runJobs runs them,
 * so each test chooses when server calls happen. open starts the server and loads the user feed
 * through the app's model. It then asks MainFrameContext to open the feed entry at index row and
 * builds the activity from the intent this starts. The server's counters for views, likes and
 * shares confirm what the screens sent.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink.ShowType;
import com.dormevio.zhiyue.android.view.activity.SettingSNSConnectionActivity;
import com.dormevio.zhiyue.android.view.activity.comment.CommentActivity;
import com.dormevio.zhiyue.android.view.activity.factory.InternalBrowserFactory;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity.DataType;
import com.dormevio.zhiyue.android.view.activity.main.MainFrameContext;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {
	/**
	 * The %s placeholder sets whether weibo is bound. Article 101 has a url, an image, like and
	 * comment counts and one comment. Article 103 has only a body, which the no-link, no-comment
	 * checks rely on.
	 */
	static final String DATA = ("{'user':{'name':'A'},'vendors':{'weibo':%s},'clips':[{'id':'11','name':'News'}],'articles':[{'id':'101','clipId':'11',"
			+ "'title':'T1','body':'<p>Hello</p><img src=\\'p1\\'/>','url':'http://x/101','href':1,'likeCount':3,'commentCount':1,"
			+ "'comments':[{'name':'u','text':'nice'}]},{'id':'103','clipId':'11','title':'T3','body':'x'}]}").replace('\'', '"');
	/**
	 * Two images with different link lists: p1 has a type 1 link with a web target, and p2 has a
	 * type 0 link whose target is the number 123. The gallery test expects these to open a browser
	 * intent and a tel: intent.
	 */
	static final String GALLERY = ("{'clips':[{'id':'11','name':'News'}],'articles':[{'id':'102','clipId':'11','title':'G',"
			+ "'body':'<img src=\\'p1\\'/><img src=\\'p2\\'/>','links':{'p1':[{'desc':'Buy','type':1,'target':'http://shop'}],"
			+ "'p2':[{'desc':'Call','type':0,'target':'123'}]}}]}").replace('\'', '"');
	final List<Runnable> jobs = new ArrayList<>();
	final ZhiyueApplication app = (ZhiyueApplication) RuntimeEnvironment.getApplication();
	ContentServer server;
	/**
	 * The index in the user feed that open picks. sharesAndOpensComments sets it to 1 to open
	 * article 103.
	 */
	int row;

	@Before
	public void holdBackgroundJobs() {
		ShadowPausedAsyncTask.overrideExecutor(jobs::add);
	}

	@After
	public void stop() {
		if (server != null)
			server.stop();
	}

	/**
	 * A job or its main-thread callback can queue more jobs. The loop therefore repeats, draining
	 * the main looper each time, until a full pass leaves the queue empty.
	 */
	void runJobs() {
		do {
			while (!jobs.isEmpty())
				jobs.remove(0).run();
			shadowOf(Looper.getMainLooper()).idle();
		} while (!jobs.isEmpty());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	<T extends Activity> T open(Class<T> type, String data, boolean gallery) throws Exception {
		server = ContentServer.start(data);
		ZhiyueModel model = app.getZhiyueModel();
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// GRID is passed when the gallery screen is wanted and CARD otherwise.
		new MainFrameContext(caller, app, null, null, model, null, 0, null, null).gotoArticle(model.getFeed(DataType.USER_FEED, null, 0).get(row),
				new MainMeta("11", "News", DataType.CLIP_FEED, gallery ? ShowType.GRID : ShowType.CARD));
		// Built from the intent that gotoArticle started on the caller.
		return Robolectric.buildActivity(type, shadowOf(caller).getNextStartedActivity()).setup().get();
	}

	@Test
	public void showsArticleAndPostsOneView() throws Exception {
		ArticleActivity a = open(ArticleActivity.class, String.format(DATA, false), false);
		runJobs();
		assertEquals(a.getString(R.string.app_name), text(a, R.id.header_title));
		assertEquals("T1", text(a, R.id.article_title));
		assertTrue(text(a, R.id.article_text).contains("Hello"));
		assertEquals("3", text(a, R.id.like_num));
		assertEquals("1", text(a, R.id.comment_num));
		assertNotNull(((ImageView) ((ViewGroup) a.findViewById(R.id.article_images)).getChildAt(0)).getDrawable());
		// Opening the article posts exactly one view of 101.
		assertEquals(1, server.views("101"));
		a.findViewById(R.id.article_link).performClick();
		assertEquals("http://x/101", shadowOf(a).getNextStartedActivity().getStringExtra(InternalBrowserFactory.URL));
		Robolectric.buildActivity(ArticleActivity.class, a.getIntent()).setup();
		runJobs();
		// A second screen built from the same intent leaves the view count at 1.
		assertEquals(1, server.views("101"));
		a.menu.toggle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void likeTogglesOnServerAndRevertsWhenDown() throws Exception {
		ArticleActivity a = open(ArticleActivity.class, String.format(DATA, false), false);
		runJobs();
		View like = a.findViewById(R.id.btn_article_like_image);
		like.performClick();
		runJobs();
		// Each click flips the like on the server, from 3 to 4 and back to 3, and the count label
		// and selected state follow it.
		assertEquals(4, server.likes("101"));
		assertEquals("4", text(a, R.id.like_num));
		assertTrue(like.isSelected());
		like.performClick();
		runJobs();
		assertEquals(3, server.likes("101"));
		assertEquals("3", text(a, R.id.like_num));
		assertFalse(like.isSelected());
		like.performClick();
		runJobs();
		// The third click likes again, to 4. With the server stopped, the fourth click's unlike
		// shows 3 at once. After its job fails, the screen reverts to 4 and selected and shows the
		// like-failed toast.
		server.stop();
		server = null;
		like.performClick();
		assertEquals("3", text(a, R.id.like_num));
		runJobs();
		assertEquals("4", text(a, R.id.like_num));
		assertTrue(like.isSelected());
		assertEquals(a.getString(R.string.article_like_failed), ShadowToast.getTextOfLatestToast());
		a.finish();
		// A changed like state makes the screen finish with MODIFY_LIKED as its result code.
		assertEquals(ArticleActivityFrame.MODIFY_LIKED, shadowOf(a).getResultCode());
	}

	ShadowAlertDialog share(Activity a) {
		a.findViewById(R.id.footer_share).performClick();
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void sharesAndOpensComments() throws Exception {
		ArticleActivity a = open(ArticleActivity.class, String.format(DATA, false), false);
		runJobs();
		// With weibo unbound, item 0 opens the SNS connection screen and shows the must-bind
		// toast. Item 1 starts an intent that carries, in EXTRA_INTENT, a send intent with title,
		// url and the locally cached p1 file.
		share(a).clickOnItem(0);
		runJobs();
		assertEquals(SettingSNSConnectionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("必须先绑定微博才能分享", ShadowToast.getTextOfLatestToast());
		share(a).clickOnItem(1);
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("T1 http://x/101", send.getStringExtra(Intent.EXTRA_TEXT));
		// Type and stream are joined into one string, so a single assertion checks both.
		assertEquals("image/*" + picture("p1"), send.getType() + send.getParcelableExtra(Intent.EXTRA_STREAM));

		server.stop();
		// After the server restarts with weibo bound and the vendors are reloaded, item 0 posts a
		// share whose image is the server url of p1, not the local file.
		server = ContentServer.start(String.format(DATA, true));
		a.zhiyueModel.loadVendorsAndUser();
		share(a).clickOnItem(0);
		runJobs();
		assertEquals(1, server.shares("101"));
		assertEquals(server.url() + "/img/p1", server.sharedImage("101"));

		a.findViewById(R.id.btn_article_comment_image).performClick();
		Intent comments = shadowOf(a).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		CommentActivity c = Robolectric.buildActivity(CommentActivity.class, comments).setup().get();
		ListView list = (ListView) ((ViewGroup) c.findViewById(android.R.id.content)).getChildAt(0);
		// The single comment appears at adapter position 1, rendered as name: text.
		assertEquals("u: nice", list.getAdapter().getItem(1));

		server.stop();
		row = 1;
		ArticleActivity noComments = open(ArticleActivity.class, String.format(DATA, true), false);
		// Article 103 has no url, so its link row is hidden.
		assertEquals(View.GONE, noComments.findViewById(R.id.article_link).getVisibility());
		noComments.findViewById(R.id.btn_article_comment_image).performClick();
		c = Robolectric.buildActivity(CommentActivity.class, shadowOf(noComments).getNextStartedActivity()).setup().get();
		// With no comments, the list still holds one row.
		assertEquals(1, ((ListView) ((ViewGroup) c.findViewById(android.R.id.content)).getChildAt(0)).getCount());
	}

	Uri picture(String id) {
		// The local file name that the app's content transform gives a server image url. The share
		// intents point at this file.
		return Uri.fromFile(new File(app.getArticleContentTransform().getLocalImageFileName(server.url() + "/img/" + id)));
	}

	@Test
	public void galleryPagesSavesAndFollowsLinks() throws Exception {
		ArticleGallaryActivity g = open(ArticleGallaryActivity.class, GALLERY, true);
		assertEquals("1 / 2", text(g, R.id.header_title));
		View save = g.findViewById(R.id.footer_save);
		save.performClick();
		// Save first checks external storage, then checks whether the image has been downloaded,
		// and succeeds only after runJobs has loaded the image.
		assertEquals("没检查到存储卡", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		save.performClick();
		assertEquals("图片暂未下载成功", ShadowToast.getTextOfLatestToast());
		runJobs();
		ViewPager pager = (ViewPager) g.findViewById(R.id.gallary_pager);
		assertNotNull(((ImageView) pager.getChildAt(0).findViewById(R.id.img)).getDrawable());
		save.performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		Cursor saved = g.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		// Saving inserts exactly one row into the media store's external images.
		assertEquals(1, saved.getCount());
		TextView tag = (TextView) pager.getChildAt(0).findViewById(R.id.label_taobao_tag);
		assertEquals("Buy", tag.getText().toString());
		tag.performClick();
		assertTrue(shadowOf(g).getNextStartedActivity().getExtras().toString().contains("http://shop"));
		// Moving to page 2 updates the header to 2 / 2, and sharing then uses p2's cached file.
		pager.setCurrentItem(1, false);
		assertEquals("2 / 2", text(g, R.id.header_title));
		share(g).clickOnItem(1);
		assertEquals(picture("p2"), shadowOf(g).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM));
		pager.getChildAt(1).findViewById(R.id.label_taobao_tag).performClick();
		assertEquals("tel:123", shadowOf(g).getNextStartedActivity().getDataString());
	}

	@Test
	public void galleryWithoutArticleCloses() {
		// An intent with no article data shows the incomplete-data toast and closes the screen.
		ArticleGallaryActivity g = Robolectric.buildActivity(ArticleGallaryActivity.class, new Intent()).setup().get();
		assertEquals("文章数据不完整", ShadowToast.getTextOfLatestToast());
		assertTrue(g.isFinishing());
	}
}
