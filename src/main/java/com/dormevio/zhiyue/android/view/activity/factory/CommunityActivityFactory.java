/*
 * Starts CommunityActivity, optionally with a CommunityMeta written to a JSON string extra, and
 * decodes that extra on the receiving side. A DataParserException while decoding yields null
 * instead of a meta.
 */
package com.dormevio.zhiyue.android.view.activity.factory;

import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.view.activity.community.CommunityActivity;
import com.dormevio.zhiyue.android.view.activity.main.CommunityMeta;

public class CommunityActivityFactory {
	private static final String KEY_COMMUNITY_META = "COMMUNITY_META";

	public static void start(Context context, boolean isMain) {
		start(context, isMain, ContribProvider.ContribType.ALL, null);
	}

	public static void start(Context context, boolean isMain, ContribProvider.ContribType type,
			CommunityMeta meta) {
		Intent intent = new Intent(context, CommunityActivity.class);
		// With no meta the intent carries no extra, and when writing the JSON fails the activity
		// is still started without it.
		if (meta != null) {
			try {
				intent.putExtra(KEY_COMMUNITY_META, JsonWriter.writeValue(meta));
			} catch (JsonFormaterException e) {
			}
		}
		context.startActivity(intent);
	}

	public static CommunityMeta getCommunityMeta(Intent intent) {
		try {
			return JsonParser.getValueEx(intent.getStringExtra(KEY_COMMUNITY_META), CommunityMeta.class);
		} catch (DataParserException e) {
			return null;
		}
	}
}
