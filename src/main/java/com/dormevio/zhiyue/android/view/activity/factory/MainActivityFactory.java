/*
 * Opens the app's main UI according to the application type. The public supperStart packs the
 * app's Chinese name, default data type and show type, plus the article JSON, draft and cover,
 * into a MainMeta. The private overload then dispatches: type 1 opens the community screen, and
 * types 0 and 2 start MainFrameActivity with the meta serialized as JSON. The deprecated members
 * below pass each value under its own string key, and matching getters read those keys back.
 */
package com.dormevio.zhiyue.android.view.activity.factory;

import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.model.meta.cover.CoverMeta;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.view.activity.main.CommunityMeta;
import com.dormevio.zhiyue.android.view.activity.main.MainFrameActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;

public class MainActivityFactory {

	/**
	 * 根据应用类型打开对应的UI页面
	 *
	 * @param context
	 * @param app
	 * @param coverData
	 */
	public static void supperStart(Context context, ZhiyueApplication app,
			CoverMeta coverData, final String articleJson, final String draft) {
		MainMeta main = new MainMeta(null, app.getAppChName(),
				app.getMainDefaultDataType(), app.getDefaultShowType());
		main.setDraft(draft);
		main.setArticleJson(articleJson);
		main.setCoverMeta(coverData);

		supperStart(context, app, main);
	}

	private static void supperStart(Context context, ZhiyueApplication app,
			MainMeta main) {
		// An app type other than 0, 1 or 2 matches no case, so nothing is started.
		switch (app.getAppType()) {
		case 1: {
			// Only the article JSON and draft reach the community screen; the cover and title held
			// in main are not passed on.
			CommunityActivityFactory.start(context, true, ContribProvider.ContribType.ALL,
					new CommunityMeta(main.getArticleJson(), main.getDraft()));
			break;
		}
		case 0:
		case 2: {
			// The intent always targets MainFrameActivity, with or without the MAIN_META extra.
			context.startActivity(buildIntent(context, main));
			break;
		}
		}
	}

	private static Intent buildIntent(Context context, MainMeta main) {
		Intent intent = new Intent(context, MainFrameActivity.class);
		// MAIN_META is attached only when there is an article, draft or cover for MainFrameActivity.
		// Otherwise the title and data types do not reach it. If writing the JSON throws, the
		// activity still starts, just without the extra.
		if (StringUtils.isNotBlank(main.getArticleJson()) || StringUtils.isNotBlank(main.getDraft()) || main.getCoverMeta() != null) {
			try {
				String json = JsonWriter.writeValue(main);
				intent.putExtra(MainFrameActivity.MAIN_META, json);
			} catch (JsonFormaterException e) {
			}
		}
		return intent;
	}

	/******************** Old Methods ************************/

	@Deprecated
	private static void startMainActivity(Context context, Class<?> mainClass) {
		Intent intent = new Intent(context, mainClass);

		intent.setClass(context, mainClass);
		// The data type is fixed to "userfeed" and the title comes from a string resource.
		intent.putExtra(KEY_DATATYPE, "userfeed");
		intent.putExtra(KEY_TITLE,
				context.getResources().getString(R.string.title_activity_feed));

		context.startActivity(intent);
	}

	/**
	 * These plain keys must match between the deprecated buildIntent that writes them and the
	 * getters that read them.
	 */
	@Deprecated
	private static final String KEY_TITLE = "title";
	@Deprecated
	private static final String KEY_DATATYPE = "dataType";
	@Deprecated
	private static final String KEY_COVER_STORY = "coverData";

	@Deprecated
	private static final String KEY_CLIPID = "clipId";
	@Deprecated
	private static final String KEY_IMAGE_ID = "imageId";
	@Deprecated
	private static final String KEY_DRAFT = "draft";
	@Deprecated
	private static final String KEY_ARTICLEJSON = "articleJson";

	@Deprecated
	public static String getArticleJson(Intent intent) {
		return intent.getStringExtra(KEY_ARTICLEJSON);
	}

	@Deprecated
	public static String getTitle(Intent intent) {
		return intent.getStringExtra(KEY_TITLE);
	}

	@Deprecated
	public static String getDataType(Intent intent) {
		return intent.getStringExtra(KEY_DATATYPE);
	}

	@Deprecated
	public static String getClipId(Intent intent) {
		return intent.getStringExtra(KEY_CLIPID);
	}

	@Deprecated
	public static String getImageId(Intent intent) {
		return intent.getStringExtra(KEY_IMAGE_ID);
	}

	@Deprecated
	public static CoverMeta getCoverData(Intent intent) {
		String value = intent.getStringExtra(KEY_COVER_STORY);
		// cover stays null when parsing throws DataParserException, so malformed cover data reads
		// as no cover.
		CoverMeta cover = null;
		try {
			cover = JsonParser.getValueEx(value, CoverMeta.class);
		} catch (DataParserException e) {
		}
		return cover;
	}

	@Deprecated
	public static Intent buildIntent(Context context, Class<?> mainClass,
			String title, String dataType, String clipId, String imageId,
			CoverMeta coverData, final String articleJson, final String draft) {
		// Every extra is put even when its value is null. The cover is added only when non-null,
		// and if serializing it fails the stack trace is printed and that key is left out.
		Intent intent = new Intent(context, mainClass);

		intent.putExtra(KEY_TITLE, title);
		intent.putExtra(KEY_DATATYPE, dataType);
		intent.putExtra(KEY_CLIPID, clipId);
		intent.putExtra(KEY_ARTICLEJSON, articleJson);
		intent.putExtra(KEY_DRAFT, draft);
		if (coverData != null) {
			try {
				String json = JsonWriter.writeValue(coverData);

				intent.putExtra(KEY_COVER_STORY, json);
			} catch (JsonFormaterException e) {
				e.printStackTrace();
			}
		}
		intent.putExtra(KEY_IMAGE_ID, imageId);

		return intent;
	}
}
