/*
 * A single shared refreshing flag: the atomic compare-and-set lets only one caller claim a refresh
 * until clear resets it.
 */
package com.dormevio.zhiyue.android.view.activity.main;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 主框架刷新状态，所有frame event共用一个
 */
public class IMainFrameStatus {
	private final AtomicBoolean refreshing = new AtomicBoolean(false);

	public boolean ifNotRefreshingThenSetRefreshing() {
		return refreshing.compareAndSet(false, true);
	}

	public void clear() {
		refreshing.set(false);
	}
}
