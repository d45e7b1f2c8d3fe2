/*
 * On each broadcast, runs one ArticleNotifyService pass off the main thread and keeps the
 * broadcast open until that pass ends.
 */
package com.dormevio.zhiyue.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;

/**
 * 定时获取push
 */
public class PushAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // goAsync lets onReceive return at once; finish, in the finally below, closes the
        // broadcast even if run throws.
        final PendingResult result = goAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cast assumes the application object is a ZhiyueApplication.
                    ZhiyueApplication app = (ZhiyueApplication) context.getApplicationContext();
                    new ArticleNotifyService(app.getZhiyueModel(), app.getSystemManager(), context).run();
                } finally {
                    result.finish();
                }
            }
        }).start();
    }

}
