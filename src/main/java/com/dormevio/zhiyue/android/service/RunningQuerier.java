/*
 * Scans the running services for PushService and reports where it runs.
 */
package com.dormevio.zhiyue.android.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;

/**
 * 查询PushService的运行状态: -1 没有运行, 0 在本包运行, 1 在其他包运行
 */
public class RunningQuerier {

    public static int getCode(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int code = -1;
        // Integer.MAX_VALUE asks for every running service. A match in packageName returns 0 at
        // once and so wins over matches elsewhere, which only set 1 and keep scanning.
        for (RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (PushService.class.getName().equals(info.service.getClassName())) {
                if (packageName.equals(info.service.getPackageName())) {
                    return 0;
                }
                code = 1;
            }
        }
        return code;
    }

}
