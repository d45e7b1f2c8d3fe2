/*
 * An Android service that only arms a wake-up alarm broadcasting to PushAlarmReceiver. Starting it
 * schedules the first check 20 seconds out, and START_STICKY asks the system to restart it.
 * ArticleNotifyService and PushWifiReceiver share the static setupAlarm to schedule later checks.
 * The AlarmManager and PendingIntent are kept in static fields so each call cancels the previously
 * set alarm before arming a new one.
 */
package com.dormevio.zhiyue.android.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.dormevio.zhiyue.android.utils.Log;

/**
 * 提供push动作
 **/

public class PushService extends Service {

    public static final String TAG = "ZhiyuePushService";
    /**
     * 服务启动后首次获取push的延迟秒数
     */
    private static final long START_SECONDS = 20;
    /**
     * 稍作延迟后获取push，第一次比较快获取push
     */
    public static final long IMM_START_SECONDS = 8;

    /**
     * Kept across calls so cancelSchedule can cancel the alarm set last; both stay null until the
     * first setupAlarm.
     */
    static AlarmManager alarmManager;
    static PendingIntent pendingIntent;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers start the service instead.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "PushService-->onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flagId, int startId) {
        Log.d(TAG, "PushService-->onStartCommand");
        setupAlarm(this, START_SECONDS);
        return Service.START_STICKY;
    }

    public static void setupAlarm(Context context,
                                  long nextCompareSeconds) {
        cancelSchedule();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, PushAlarmReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(context, 0,
                intent, 0);

        alarmManager.set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + nextCompareSeconds * 1000, pendingIntent);
        // Logs the delay in seconds below 60 and in whole minutes otherwise; for example, 1200
        // logs 20 minutes and 90 logs 1 minute.
        Log.d(TAG, "准备" + ((nextCompareSeconds < 60) ? nextCompareSeconds + "秒" : (nextCompareSeconds / 60) + "分") + "后启动push");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "PushService-->onDestroy");
        // Cancels the pending alarm, so no more checks fire until setupAlarm is called again.
        cancelSchedule();
    }

    private static void cancelSchedule() {
        if (alarmManager != null && pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            Log.d(TAG, "取消预设的alarm");
        }
    }


}
