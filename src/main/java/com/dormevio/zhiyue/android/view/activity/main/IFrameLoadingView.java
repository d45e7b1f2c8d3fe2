/*
 * A pair of callbacks bracketing a load: onBeginLoading when it starts, onEndLoading when it ends.
 */
package com.dormevio.zhiyue.android.view.activity.main;

public interface IFrameLoadingView {

	void onBeginLoading();

	void onEndLoading();
}
