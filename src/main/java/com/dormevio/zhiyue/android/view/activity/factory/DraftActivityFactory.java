/*
 * Starts DraftActivity from the given context with an explicit intent that carries no extras.
 */
package com.dormevio.zhiyue.android.view.activity.factory;

import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.view.activity.draft.DraftActivity;

public class DraftActivityFactory {

	public static void start(Context context) {
		context.startActivity(new Intent(context, DraftActivity.class));
	}
}
