/*
 * Registers every screen with ActivityManager on create and unregisters it on destroy, so
 * ActivityManager.exit can finish all open screens; notice shows a short toast.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.dormevio.zhiyue.android.view.ActivityManager;

public class FrameActivityBase extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().add(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy keeps the registry from holding a destroyed
		// activity.
		ActivityManager.getInstance().remove(this);
		super.onDestroy();
	}

	protected void notice(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
