package com.dormevio.zhiyue.android.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dormevio.zhiyue.android.model.meta.article.ArticleStat;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.system.SystemManagers;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity.DataType;
import com.dormevio.zhiyue.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZhiyueModelTest {
	ContentServer server;
	ZhiyueModel model;

	@Before
	public void setUp() throws Exception {
		StringBuilder articles = new StringBuilder();
		for (int i = 1; i <= 12; i++) {
			articles.append(i > 1 ? "," : "").append("{\"id\":\"").append(100 + i).append("\",\"clipId\":\"")
					.append(i % 3 == 0 ? "12" : "11").append("\",\"title\":\"T").append(i)
					.append("\",\"likeCount\":2,\"body\":\"<p>text</p><img src=\\\"p1\\\" alt=\\\"d\\\"/>\"}");
		}
		server = ContentServer.start("{\"clips\":[{\"id\":\"11\",\"name\":\"News\"},{\"id\":\"12\",\"name\":\"Food\"}],"
				+ "\"articles\":[" + articles + "],\"pushes\":[{\"pid\":\"1001\",\"aid\":\"101\",\"msg\":\"m\"}]}");
		model = new ZhiyueModel(RuntimeEnvironment.getApplication(), new SystemManagers(RuntimeEnvironment.getApplication()));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private List<String> ids(DataType type, String clipId, int offset) throws Exception {
		List<String> ids = new ArrayList<String>();
		for (CardMetaAtom atom : model.getFeed(type, clipId, offset)) {
			ids.add(atom.getArticle().getId());
			if (type == DataType.CLIP_FEED) {
				assertEquals(clipId, atom.getClip().getId());
				assertEquals("Food", atom.getClip().getName());
			}
		}
		return ids;
	}

	@Test
	public void feedsAreFilteredByClipAndPaged() throws Exception {
		assertEquals("[103, 106, 109, 112]", ids(DataType.CLIP_FEED, "12", 0).toString());
		assertEquals(ZhiyueModel.PAGE_SIZE, ids(DataType.USER_FEED, null, 0).size());
		assertEquals("[111, 112]", ids(DataType.USER_FEED, null, 10).toString());
		CardMetaAtom atom = model.getFeed(DataType.USER_FEED, null, 0).get(0);
		assertEquals("text", atom.getArticle().getContent().getText());
		assertEquals("p1", atom.getArticle().getContent().getImageInfos().get(0).getImageId());
	}

	@Test
	public void aLikedArticleShowsUpInTheLikedFeedUntilUnliked() throws Exception {
		assertTrue(ids(DataType.MYLIKE_FEED, null, 0).isEmpty());
		ArticleStat stat = model.like("105", true, false);
		assertEquals(3, stat.getLikeCount());
		assertEquals("[105]", ids(DataType.MYLIKE_FEED, null, 0).toString());
		assertEquals(1, model.parseArticle(model.getArticleJson("105")).getLiked());
		assertEquals(2, model.like("105", false, false).getLikeCount());
		assertTrue(ids(DataType.MYLIKE_FEED, null, 0).isEmpty());
	}

	@Test
	public void unknownArticlesAreNullAndPushesAreHandedOutOnce() throws Exception {
		assertNull(model.getArticleJson("999"));
		assertEquals("101", model.getPush().get(0).getAid());
		assertTrue(model.getPush().isEmpty());
		assertEquals(0, server.pushesLeft());
	}
}
