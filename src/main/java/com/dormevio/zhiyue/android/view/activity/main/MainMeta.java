/*
 * Holds the main screen's state, which MainFrameActivity saves and restores as JSON. The fields
 * are the clip id, title, data type and show type chosen by reload, plus one-shot jump data:
 * article JSON, draft and cover meta. Public fields and the no-argument constructor sit beside
 * plain getters and setters, and reset changes only the view fields.
 */
package com.dormevio.zhiyue.android.view.activity.main;

import com.dormevio.zhiyue.android.model.meta.card.CardLink;
import com.dormevio.zhiyue.android.model.meta.cover.CoverMeta;

/**
 * 主框架页面元数据
 * 跳转参数、专题ID 、专题显示标题
 *
 */
public class MainMeta {
	
		public String articleJson;
		public String draft;
		public CoverMeta coverMeta;
		
		public String clipId;
		public String title;
		public IReLoadableMainActivity.DataType dataType;
		public CardLink.ShowType showType;
		
		public MainMeta(){}
		
		public MainMeta(String clipId, String title, IReLoadableMainActivity.DataType dataType, CardLink.ShowType showType) {
			this.clipId = clipId;
			this.title = title;
			this.dataType = dataType;
			this.showType = showType;
		}
		
		/**
		 * Leaves articleJson, draft and coverMeta untouched, so a reload does not clear pending
		 * jump data.
		 */
		public void reset(String clipId, String title, IReLoadableMainActivity.DataType dataType, CardLink.ShowType showType){
			this.clipId = clipId;
			this.title = title;
			this. dataType = dataType;
			this.showType = showType;
		}
		
		public String getArticleJson() {
			return articleJson;
		}

		public void setArticleJson(String articleJson) {
			this.articleJson = articleJson;
		}

		public String getDraft() {
			return draft;
		}

		public void setDraft(String draft) {
			this.draft = draft;
		}

		public CoverMeta getCoverMeta() {
			return coverMeta;
		}

		public void setCoverMeta(CoverMeta coverMeta) {
			this.coverMeta = coverMeta;
		}

		public String getClipId() {
			return clipId;
		}

		public void setClipId(String clipId) {
			this.clipId = clipId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public IReLoadableMainActivity.DataType getDataType() {
			return dataType;
		}

		public void setDataType(IReLoadableMainActivity.DataType dataType) {
			this.dataType = dataType;
		}

		public CardLink.ShowType getShowType() {
			return showType;
		}

		public void setShowType(CardLink.ShowType showType) {
			this.showType = showType;
		}

		/**
		 * Returns fixed names for the user and liked feeds, the clip id for clip feeds, and null
		 * for other types. dataType must not be null, because a switch on a null enum throws
		 * NullPointerException.
		 */
		public String getCurLastUpdateName() {
			String lastUpdateName; 
			switch(dataType) {
			case USER_FEED:
				lastUpdateName = "user-feed";
				break;
			case MYLIKE_FEED:
				lastUpdateName = "my-liked";
				break;
			case CLIP_FEED:
				lastUpdateName = clipId;
				break;
			default:
				lastUpdateName = null;
				break;
			}
			return lastUpdateName;
		}
	}
