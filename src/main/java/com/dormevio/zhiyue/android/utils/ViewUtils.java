/*
 * Opens the dialer with a number taken from a URI string such as a tel: link.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ViewUtils {
	public static void startTelephone(Context context, String uri) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
		// NEW_TASK lets a context that is not an Activity start the dialer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
