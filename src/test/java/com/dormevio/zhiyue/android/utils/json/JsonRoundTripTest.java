package com.dormevio.zhiyue.android.utils.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.model.meta.ArticleLink;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleContent;
import com.dormevio.zhiyue.android.model.meta.article.UserStat;
import com.dormevio.zhiyue.android.model.meta.card.CardLink.ShowType;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.Clip;
import com.dormevio.zhiyue.android.model.meta.cover.CoverMeta;
import com.dormevio.zhiyue.android.service.AppPackage;
import com.dormevio.zhiyue.android.service.ServicePackageSuit;
import com.dormevio.zhiyue.android.view.activity.main.IReLoadableMainActivity.DataType;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;

import org.junit.Test;

import java.util.Arrays;

public class JsonRoundTripTest {
	private static <T> T roundTrip(Object value, Class<T> type) throws Exception {
		return JsonParser.getValue(JsonObjectMapper.getObjectMapper(), JsonWriter.writeValue(value), type);
	}

	@Test
	public void savedMetasSurviveAWriteAndReadBack() throws Exception {
		MainMeta meta = new MainMeta("12", "Food", DataType.CLIP_FEED, ShowType.GRID);
		CoverMeta cover = new CoverMeta();
		cover.setArticleId("103");
		meta.setCoverMeta(cover);
		meta.setDraft("d");
		MainMeta read = roundTrip(meta, MainMeta.class);
		assertEquals("12 Food CLIP_FEED GRID d 103", read.clipId + " " + read.title + " " + read.dataType + " "
				+ read.showType + " " + read.draft + " " + read.coverMeta.getArticleId());

		ArticleLink link = new ArticleLink();
		link.setTarget("http://x");
		link.setType(1);
		Article article = new Article();
		article.setId("101");
		article.setContent(new ArticleContent("t", Arrays.asList(new ImageInfo("p1", "d", Arrays.asList(link)))));
		article.setUserStat(new UserStat(1));
		article.getUserStat().setReaded(true);
		CardMetaAtom atom = roundTrip(new CardMetaAtom("101", article, new Clip("11", "News")), CardMetaAtom.class);
		assertEquals("11", atom.getClip().getId());
		assertEquals(1, atom.getArticle().getUserStat().getLiked());
		assertTrue(atom.getArticle().getUserStat().isReaded());
		assertEquals("http://x", atom.getArticle().getContent().getImageInfos().get(0).getLinks().get(0).getTarget());

		ServicePackageSuit suit = new ServicePackageSuit();
		suit.put("1001", "com.example.app", "App");
		AppPackage app = new ServicePackageSuit(suit.toString()).get("1001");
		assertEquals("com.example.app App 1001", app.getPackageName() + " " + app.getAppName() + " " + app.getAppIdInt());
		assertEquals(suit.get("1001").getNotification_text(), app.getNotification_text());
	}

	@Test
	public void badInputGivesTheCheckedExceptions() throws Exception {
		for (String bad : new String[] { null, "", "{oops", "[1]" }) {
			try {
				JsonParser.getValue(JsonObjectMapper.getObjectMapper(), bad, CardMetaAtom.class);
				fail(bad);
			} catch (DataParserException expected) {
			}
		}
		try {
			JsonWriter.writeValue(new MainMeta());
			fail();
		} catch (JsonFormaterException expected) {
		}
		assertEquals(0, new ServicePackageSuit("garbage").size());
		assertNull(JsonParser.getValueEx("{\"unknown\":1}", CoverMeta.class).getTitle());
	}
}
