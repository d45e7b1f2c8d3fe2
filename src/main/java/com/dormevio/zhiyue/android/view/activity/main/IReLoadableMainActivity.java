/*
 * Lets a main activity be reloaded with a show type, a title, a feed type and a clip id.
 */
package com.dormevio.zhiyue.android.view.activity.main;

import com.dormevio.zhiyue.android.model.meta.card.CardLink;

public interface IReLoadableMainActivity {

	enum DataType {
		USER_FEED, MYLIKE_FEED, CLIP_FEED
	}

	void reload(CardLink.ShowType showType, String title, DataType type, String clipId);
}
