/*
 * Shows short toasts for fixed messages: the exit prompt, an unusable network and a failed clip
 * load. Each one passes its string resource id to the one private show method.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.widget.Toast;

import com.dormevio.zhiyue.android.R;

public class MessageUtils {
	public static void notifyReadyToExit(Context context) {
		show(context, R.string.msg_ready_to_exit);
	}

	public static void notifyNetWorkUnusable(Context context) {
		show(context, R.string.msg_network_unusable);
	}

	public static void notifyGetAppclipsFailed(Context context) {
		show(context, R.string.msg_get_appclips_failed);
	}

	private static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
