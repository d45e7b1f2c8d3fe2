/*
 * Performs a one-time jump on the community screen when it was handed article JSON or a draft.
 * tryJump prefers the article and looks at the draft only when there is no article JSON. Either
 * jump is posted on a Handler to run 200 ms later. The article path parses the JSON, builds an
 * Article and passes a CardMetaAtom to the frame event. After a jump, removeJumpData clears both
 * fields in the shared CommunityMeta and writes it back into the activity's intent under
 * COMMUNITY_META.
 */
package com.dormevio.zhiyue.android.view.activity.main;

import android.app.Activity;
import android.os.Handler;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.service.ArticleInfoLoader;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.utils.trace.ZhiyueEventTrace;
import com.dormevio.zhiyue.android.view.activity.factory.DraftActivityFactory;

public class CommunityAttachedEventController {

	private final CommunityMeta communityMeta;
	private final IMainFrameEvent frameEvent;
	private final CommunityContext context;

	public CommunityAttachedEventController(CommunityMeta metaData,
			CommunityContext context, IMainFrameEvent frameEvent) {
		super();
		this.communityMeta = metaData;
		this.context = context;
		this.frameEvent = frameEvent;
	}

	/**
	 * 尝试跳转
	 */
	public void tryJump() {
		if (!tryJumpToArticle()) {
			tryJumpToDraf();
		}
	}

	protected void removeJumpData() {
		// Nothing is rewritten when neither draft nor article JSON is present.
		if (communityMeta != null
				&& (!StringUtils.isBlank(communityMeta.getDraft()) || !StringUtils
						.isBlank(communityMeta.getArticleJson()))) {
			communityMeta.setDraft(null);
			communityMeta.setArticleJson(null);
			try {
				String json = JsonWriter.writeValue(communityMeta);
				// The context held by CommunityContext must be an Activity, or this cast fails.
				Activity activiy = (Activity) context.getContext();
				activiy.getIntent().putExtra(
						"COMMUNITY_META", json);
			} catch (JsonFormaterException e) {
			}
		}
	}

	private boolean tryJumpToDraf() {
		if (communityMeta != null
				&& StringUtils.isNotBlank(communityMeta.getDraft())) {
			// new Handler() binds to the calling thread's Looper, so this must be called from a
			// thread that has one.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					DraftActivityFactory.start(context.getContext());
					removeJumpData();
				}
			}, 200);
			// true means the jump was scheduled, not that it succeeded.
			return true;
		}
		return false;
	}

	private boolean tryJumpToArticle() {
		if (communityMeta != null
				&& StringUtils.isNotBlank(communityMeta.getArticleJson())) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					VoArticleDetail detail = null;
					try {
						// 解析文章JSON
						ArticleInfoLoader loader = new ArticleInfoLoader(
								context.getZhiyueModel());
						detail = loader
								.loadArticle(communityMeta.getArticleJson());
					} catch (DataParserException e) {
						// Returning here skips removeJumpData, so unparseable article JSON stays
						// in the meta and the intent.
						return;
					}
					if (detail != null) {
						// 处理文章
						Article art = null;
						try {
							art = ArticleBuilder.make(
									detail,
									context.getApplication()
											.getArticleAbstractTransform(),
									context.getApplication()
											.getHtmlParserImpl(),
									context.getZhiyueModel().getMaxWidth());
						} catch (Exception e) {
							if (detail != null) {
								ZhiyueEventTrace.foundArticleMakeException(
										detail.getId(), e);
							}
							// A build failure is traced with the article id and also returns
							// before the jump data is removed.
							return;
						}
						if (art != null) {
							CardMetaAtom cardAtom = new CardMetaAtom(
									art.getItemId(), art, null);
							frameEvent.gotoArticle(cardAtom);
						}
					}
					// 删除数据
					removeJumpData();
				}
			}, 200);
			return true;
		}
		return false;
	}

}
