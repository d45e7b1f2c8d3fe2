/*
 * Starts splash against a stub server whose build sets the app type, list style 1 and hideCover.
 * It then follows the hand-off into the main frame and checks the header and the feed list there.
 * start returns the intent splash launches next, and stop shuts the server down after each test.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.LegacyServiceIntentShadow;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.main.MainFrameActivity;
import com.dormevio.zhiyue.example.StartApp;
import com.dormevio.zhiyue.stub.ContentServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyServiceIntentShadow.class)
public class SplashActivityTest {
	/**
	 * Two articles in one clip, so the feed list is expected to hold exactly two rows, with Second
	 * at position 1.
	 */
	static final String ARTICLES = "\"articles\":[{\"id\":\"1\",\"clipId\":\"5\",\"title\":\"First\",\"body\":\"<p>a</p>\"},"
			+ "{\"id\":\"2\",\"clipId\":\"5\",\"title\":\"Second\",\"body\":\"<p>b</p>\"}]";
	ContentServer server;

	@After
	public void stop() {
		server.stop();
	}

	Intent start(int appType) throws Exception {
		server = ContentServer.start("{\"build\":{\"name\":\"Daily\",\"appType\":" + appType + ",\"listStyle\":1,\"hideCover\":1},"
				+ ARTICLES + "}");
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		return StartApp.waitForNextActivity(splash);
	}

	@Test
	public void startOpensMainScreenWithServerFeed() throws Exception {
		Intent next = start(0);
		assertEquals(MainFrameActivity.class.getName(), next.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(MainFrameActivity.class, next).setup().get();
		// Gives the background feed load time to finish before the list is read.
		StartApp.waitIdle(1500);
		// The header shows the app name from resources, not the server's build name Daily.
		assertEquals(main.getString(R.string.app_name), ((TextView) main.findViewById(R.id.header_title)).getText().toString());
		AbsListView list = StartApp.find(main.findViewById(R.id.main_content), AbsListView.class);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Second", ((CardMetaAtom) list.getAdapter().getItem(1)).getArticle().getTitle());
	}
}
