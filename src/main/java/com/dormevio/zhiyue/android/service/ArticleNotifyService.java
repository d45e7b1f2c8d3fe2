/*
 * Runs one push check. If offline, it only reschedules. Otherwise it fetches pushes with one
 * retry, then loads the stored list of registered apps. For each push whose pid matches an app, it
 * loads the article JSON and posts a notification drawn in that app's layout. It then writes the
 * list back, since makeNotify drops apps whose package is gone. Every path ends by arming the next
 * PushService alarm. The servicePackageSuit field is set by run and used by makeNotify, so
 * notifications should only be made after run has loaded it.
 */
package com.dormevio.zhiyue.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.push.PushVO;
import com.dormevio.zhiyue.android.system.SystemManagers;
import com.dormevio.zhiyue.android.utils.Log;
import com.dormevio.zhiyue.android.utils.bitmap.ImageUtils;
import com.dormevio.zhiyue.android.view.activity.factory.SplashActivityFactory;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpException;

public class ArticleNotifyService {
    /**
     * reschedule multiplies these by 60; for example, NORMAL_RETRY 20 becomes an alarm 1200
     * seconds away.
     */
    private static final int LONG_RETRY = 60;//分钟
    private static final int NORMAL_RETRY = 20;//分钟
    private static String TAG = "ZhiyuePushService";

    NotificationManager mNotificationManager;
    SystemManagers systemManagers;
    /**
     * Reread from storage on each run and shared with makeNotify, which removes uninstalled
     * packages from it before run writes it back.
     */
    ServicePackageSuit servicePackageSuit;
    ZhiyueModel zhiyueModel;
    ArticleInfoLoader articleInfoLoader;
    Context context;
    Resources res;
    /**
     * Formats the current time as 24-hour hour:minute text for the notification's time view.
     */
    SimpleDateFormat simpleDateFormat;

    public ArticleNotifyService(ZhiyueModel zhiyueModel, SystemManagers systemManagers, Context context) {
        this.zhiyueModel = zhiyueModel;
        this.context = context;
        this.systemManagers = systemManagers;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        articleInfoLoader = new ArticleInfoLoader(zhiyueModel);
        res = context.getResources();
        simpleDateFormat = new SimpleDateFormat("HH:mm");
    }

    /**
     * The first call passes true and a failed retry passes false, so a network or parse error is
     * retried exactly once and a second failure returns null.
     */
    private List<PushVO> tryGetPush(boolean newGet) {
        List<PushVO> list = null;
        try {
            list = zhiyueModel.getPush();
        } catch (HttpException e) {
            if (newGet) {
                Log.i(TAG, "网络出错，重试一次获取. error:" + e);
                return tryGetPush(false);
            }
        } catch (DataParserException e) {
            if (newGet) {
                Log.i(TAG, "数据解析出错，重试一次获取. error:" + e);
                return tryGetPush(false);
            }
        }
        return list;
    }

    private void reschedule(int afterMinitus) {
        PushService.setupAlarm(context, afterMinitus * 60);
    }

    /**
     * The next alarm is 60 minutes away when offline and 20 minutes otherwise, including when no
     * pushes arrive or the app list cannot be read.
     */
    public void run() {
        if (!systemManagers.netWorkable()) {
            Log.i(TAG, "网络不可用，获取push跳过");
            reschedule(LONG_RETRY);
        } else {
            List<PushVO> list = tryGetPush(true);
            if (list != null && !list.isEmpty()) {
                Log.i(TAG, "received:" + list.size());
                try {
                    servicePackageSuit = ServiceUtils.read(systemManagers);
                } catch (IOException e1) {
                    Log.i(TAG, "没有启动任何应用加入push列表，获取push跳过");
                    reschedule(NORMAL_RETRY);
                    return;
                }
                for (PushVO push : list) {
                    // The push's pid, turned into a string, is the key the apps are stored under.
                    String appId = "" + push.getPid();
                    AppPackage appPackage = servicePackageSuit.get(appId);
                    if (appPackage == null) {
                        Log.i(TAG, "appId:" + appId + "，该应用没有安装、启动(一般需要打开应用、网络开关或重启触发）或已禁用push功能, skipping");
                        continue;
                    }
                    addNotify(appId, push, appPackage);
                }
                // Saved after the loop so that removals made in makeNotify persist; a failed write
                // is ignored.
                try {
                    ServiceUtils.write(systemManagers, servicePackageSuit);
                } catch (IOException e) {
                }
                reschedule(NORMAL_RETRY);
            } else {
                Log.i(TAG, "没有获取到新的push");
                reschedule(NORMAL_RETRY);
            }
        }
    }

    /**
     * Builds a notification only when the article's JSON is found.
     */
    public void addNotify(String appId, PushVO push, AppPackage appPackage) {
        String msg = push.getMsg();
        String articleId = "" + push.getAid();
        String articleJson = articleInfoLoader.getArticleJson(articleId);
        if (articleJson == null) {
            Log.i(TAG, "fetch json of :" + articleId + " not found");
        } else {
            makeNotify(appId, articleJson, msg, articleId, appPackage);
        }
    }

    private void makeNotify(String appId, String articleJson, String msg, String articleId,
                            AppPackage appPackage) {
        // The status bar icon comes from this app's drawable, while the expanded view below comes
        // from the target package's layout.
        Notification notification = new Notification(R.drawable.notification_icon, msg, System.currentTimeMillis());
        String packageName = appPackage.getPackageName();
        try {
            Bitmap iconBitmap = ImageUtils.reload(packageName, context);
            RemoteViews contentView = new RemoteViews(packageName, appPackage.getNotification_layout());
            contentView.setImageViewBitmap(appPackage.getNotification_icon(), iconBitmap);
            contentView.setTextViewText(appPackage.getNotification_title(), appPackage.getAppName());
            contentView.setTextViewText(appPackage.getNotification_text(), msg);
            contentView.setTextViewText(appPackage.getNotification_time(), simpleDateFormat.format(new Date()));

            notification.contentView = contentView;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "package " + packageName + " not found, skip make notify", e);
            servicePackageSuit.remove(appId);
            return;
        } catch (Exception e) {
            Log.e(TAG, "notification failed", e);
            return;
        }

        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // The article id doubles as the PendingIntent request code. A non-numeric id leaves 0, and
        // the cast keeps only the low 32 bits; for example, 4294967297 becomes 1.
        int articleIdInt = 0;
        try {
            articleIdInt = (int) Long.parseLong(articleId);
        } catch (Exception e) {
        }

        // FLAG_UPDATE_CURRENT replaces the extras of an existing intent with the same request
        // code, so opening it uses the latest article JSON.
        PendingIntent contentIntent = PendingIntent.getActivity(context, articleIdInt, SplashActivityFactory.buildIntentFromNotify(packageName, articleJson), PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        try {
            // The tag is the article id and the id is the numeric app id. Each article from an app
            // shows separately, and the same article arriving again replaces its earlier
            // notification.
            mNotificationManager.notify(articleId, appPackage.getAppIdInt(), notification);
            Log.i(TAG, "success notified app: " + appId + " & package:" + packageName + " with article: " + articleId);
        } catch (Exception e) {
            Log.i(TAG, "failed notified app: " + appId, e);
        }

    }
}
