/*
 * Holds one registered app's push record: its string id, package name, display name, and the
 * resource ids of a notification layout and of its icon, title, text and time views.
 * ServicePackageSuit stores these records by id. ArticleNotifyService reads them to fill a
 * RemoteViews and uses the numeric id as the notification id.
 */
package com.dormevio.zhiyue.android.service;

import com.dormevio.zhiyue.android.utils.NumberUtils;

public class AppPackage {

    private String appId;
    private String packageName;
    private String appName;
    /**
     * These are resource ids looked up in the package named by packageName, because the
     * RemoteViews is built against that package.
     */
    private int notification_layout;
    private int notification_icon;
    private int notification_title;
    private int notification_text;
    private int notification_time;

    // 提供给ArticleNotifyService特用
    int appIdInt;


    public AppPackage(String appId, String package_name, String appName, int notification_layout, int notification_icon, int notification_title, int notification_text, int notification_time) {
        this.appId = appId;
        // This must run after appId is assigned, because formatAppInt parses this.appId.
        this.appIdInt = formatAppInt();
        this.packageName = package_name;
        this.appName = appName;
        this.notification_icon = notification_icon;
        this.notification_layout = notification_layout;
        this.notification_text = notification_text;
        this.notification_time = notification_time;
        this.notification_title = notification_title;
    }

    /**
     * Leaves every field at its default, so appIdInt is 0 for an instance built this way.
     */
    public AppPackage() {
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public int getNotification_layout() {
        return notification_layout;
    }

    public int getNotification_icon() {
        return notification_icon;
    }

    public int getNotification_title() {
        return notification_title;
    }

    public int getNotification_text() {
        return notification_text;
    }

    public int getNotification_time() {
        return notification_time;
    }

    private int formatAppInt() {
        return NumberUtils.parseInt(this.appId);
    }

    public int getAppIdInt() {
        return appIdInt;
    }

}
