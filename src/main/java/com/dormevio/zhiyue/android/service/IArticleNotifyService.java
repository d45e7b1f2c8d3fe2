package com.dormevio.zhiyue.android.service;

/**
 * PushService的action名
 */
public interface IArticleNotifyService {
}
