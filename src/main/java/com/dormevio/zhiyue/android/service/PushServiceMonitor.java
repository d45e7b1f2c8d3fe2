/*
 * A process-wide singleton wrapping one PushServiceOperator. Turning push on registers this app
 * and starts the notify service; turning it off only unregisters. Building the operator reads the
 * stored app list, so an IOException leaves instance null and the next getInstance call tries
 * again.
 */
package com.dormevio.zhiyue.android.service;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import java.io.IOException;

public class PushServiceMonitor {

    PushServiceOperator pushServiceOperator;

    static PushServiceMonitor instance;

    public static synchronized PushServiceMonitor getInstance(ZhiyueApplication zhiyueApplication) throws IOException {
        if (instance != null) {
            return instance;
        }
        instance = new PushServiceMonitor(zhiyueApplication);
        return instance;
    }

    private PushServiceMonitor(ZhiyueApplication zhiyueApplication) throws IOException {
        pushServiceOperator = new PushServiceOperator(zhiyueApplication);
    }

    public void execute(boolean onOff) throws IOException {
        if (pushServiceOperator != null) {
            pushServiceOperator.execute(onOff);
            if (onOff) {
                startSync();
            }
        }
    }

    public void startSync() throws IOException {
        if (pushServiceOperator != null) {
            pushServiceOperator.startService();
        }
    }

}
