/*
 * Declares a service with a static helper that stops it through any Context; onBind returns null,
 * so binding yields no interface and the service can only be started.
 */
package com.dormevio.zhiyue.android.service.draft;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 草稿上传服务，退出应用时停止
 */
public class DraftUploadService extends Service {

	public static void stopService(Context context) {
		context.stopService(new Intent(context, DraftUploadService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
