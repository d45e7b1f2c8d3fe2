/*
 * Handles a broadcast on a background thread. It exits the whole process unless the app's push
 * state is READY, then asks RunningQuerier for a code for this package. Code 1 exits at once. On a
 * connectivity change with network info, code -1 starts the notify service through
 * PushServiceMonitor and code 0 arms an 8-second push alarm. For other actions, only code -1
 * starts the service. Paths that fall through exit the process unless the code is 0.
 */
package com.dormevio.zhiyue.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.Log;
import com.dormevio.zhiyue.android.utils.trace.ZhiyueEventTrace;

import java.io.IOException;

/**
 * 注冊網絡反饋信息
 * 
 */
public class PushWifiReceiver extends BroadcastReceiver {

	static final String TAG = "ZhiyuePushService";

	@Override
	public void onReceive(final Context context, final Intent intent) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				ZhiyueApplication zhiyueApplication = (ZhiyueApplication) context.getApplicationContext();

				// 应用没有进入全局可用状态，不会push，直接干掉返回
				if (zhiyueApplication.getPushLoaded() != PushStat.READY) {// 还没有加载好ZhiyueService，不启动PushService
					Log.d(TAG, "service do not need push, exiting push process");
					System.exit(0);
				}
				int state = RunningQuerier.getCode(zhiyueApplication, context.getPackageName());

				// 如果阻止了后台push功能，直接干掉
				if (state == 1) {
					System.exit(0);
				} else {

					Log.d(TAG, "Receiver come, action = " + intent.getAction());
					if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
						// A true EXTRA_NO_CONNECTIVITY means connectivity was lost entirely, so
						// nothing is started.
						boolean isBreak = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
						Log.d(TAG, "Receiver come, isBreak = " + (isBreak ? "isBreak" : "connected"));
						if (isBreak) {
							Log.d(TAG, "network breaked, skipping");
						} else {
							NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
							if (info != null) {
								int type = info.getType();
								Log.d(TAG, "Receiver come, type = " + type + " and connected, starting service");
								try {
									// 如果没有其他用户正在使用push，则启动后台push
									if (state == -1) {
										PushServiceMonitor.getInstance(zhiyueApplication).startSync();
									}

									// 设置定时push，立即发起一次push
									if (state == 0) {
										PushService.setupAlarm(context, PushService.IMM_START_SECONDS);
									}
									// Returns for every connected case, including codes other than
									// -1 and 0, so the exit check at the end is skipped.
									return;

								} catch (IOException e) {
									Log.d(TAG, "PushServiceMonitor initialize failed");
									ZhiyueEventTrace.foundReadProviderIOException("notify");
								}
							}
						}

					} else {
						// Any other action, which the log treats as boot completion, starts the
						// service only for code -1.
						if (state == -1) {
							try {
								Log.d(TAG, "Boot complete, starting service");
								PushServiceMonitor.getInstance(zhiyueApplication).startSync();
								return;
							} catch (IOException e) {
								Log.d(TAG, "PushServiceMonitor initialize failed");
								ZhiyueEventTrace.foundReadProviderIOException("notify");
							}
						}
					}

					// Reached when the network dropped, no network info arrived, startup threw, or
					// another action came with a code other than -1.
					if (state != 0) {
						Log.d(TAG, "exiting push process");
						System.exit(0);
					}
				}
			}
		});
		thread.start();
	}
}
