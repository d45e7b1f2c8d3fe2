/*
 * Checks that AppParams answers from the content server's build block when the server responds,
 * and from resources when the server cannot be reached. Each test builds a fresh model. tearDown
 * stops any running server and clears the zhiyue.server property, so one test's server target does
 * not carry into the next.
 */
package com.dormevio.zhiyue.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.card.CardLink.ShowType;
import com.dormevio.zhiyue.android.system.SystemManagers;
import com.dormevio.zhiyue.stub.ContentServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppParamsTest {
	ContentServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
		System.clearProperty("zhiyue.server");
	}

	private static AppParams appParams(Context context) {
		return new AppParams(context, new ZhiyueModel(context, new SystemManagers(context)));
	}

	@Test
	public void answersFromTheServersBuildParams() throws Exception {
		// The test expects listStyle 4 to map to GRID, contrib 0 and push 0 to turn needPost and
		// needPush off, and hideCover 1 to turn needCover off.
		server = ContentServer.start("{\"build\":{\"name\":\"Srv\",\"appType\":2,\"listStyle\":4,\"contrib\":0,"
				+ "\"push\":0,\"hideCover\":1}}");
		AppParams params = appParams(RuntimeEnvironment.getApplication());
		assertEquals(ShowType.GRID, params.showType());
		assertEquals("Srv", params.appChName());
		assertEquals(2, params.appType());
		assertFalse(params.needPost());
		assertFalse(params.needCover());
		assertFalse(params.needPush());
	}

	@Test
	public void answersFromResourcesWhenTheServerCannotBeReached() {
		// Port 1 on the loopback address is expected to refuse the connection, which forces the
		// fallback to resources.
		System.setProperty("zhiyue.server", "http://127.0.0.1:1");
		Context app = RuntimeEnvironment.getApplication();
		AppParams params = appParams(app);
		assertEquals(ShowType.LIEFTPIC_LIST, params.showType());
		assertEquals(app.getString(R.string.app_name), params.appChName());
		assertEquals(0, params.appType());
		assertTrue(params.needPost());
		assertTrue(params.needCover());
		assertTrue(params.needPush());

		// The wrapper's strings show how the resource flags are parsed: "TRUE" turns needPost on,
		// while "1" and "yes" leave needCover and needPush off.
		params = appParams(new Overridden(app));
		assertTrue(params.needPost());
		assertFalse(params.needCover());
		assertFalse(params.needPush());
	}

	/** need_post "TRUE", need_cover "1", need_push "yes". */
	static class Overridden extends ContextWrapper {
		final Resources resources;

		Overridden(Context base) {
			super(base);
			Resources res = base.getResources();
			// Built from the base's assets, display metrics and configuration. Only the three flag
			// strings are replaced, and every other id is passed through to the real resources.
			resources = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
				@Override
				public String getString(int id) {
					return id == R.string.need_post ? "TRUE" : id == R.string.need_cover ? "1"
							: id == R.string.need_push ? "yes" : super.getString(id);
				}
			};
		}

		@Override
		public Resources getResources() {
			return resources;
		}
	}
}
