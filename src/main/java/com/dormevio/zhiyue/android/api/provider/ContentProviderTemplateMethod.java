/*
 * Holds the fetch order; ZhiyueModel.loadAppClips returns cached clips only for LOCAL_FIRST.
 */
package com.dormevio.zhiyue.android.api.provider;

public class ContentProviderTemplateMethod {
	public enum ExcuteType {
		LOCAL_FIRST, REMOTE_FIRST
	}
}
