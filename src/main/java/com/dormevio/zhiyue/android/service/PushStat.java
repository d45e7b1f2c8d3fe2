/*
 * Two states, NOT_READY and READY, with no data or behavior of their own.
 */
package com.dormevio.zhiyue.android.service;

public enum PushStat {
    NOT_READY, READY
}
