/*
 * Shows a fixed notice where a VIP sign-in would be: it reuses the shared menu_screen layout and
 * fills its title and body from VIP strings, and the static start method is how other screens open
 * it.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;

/**
 * Sign-in to the VIP system is not rebuilt: this screen only says so.
 */
public class VipLoginActivity extends FrameActivityBase {

	public static void start(Context context) {
		context.startActivity(new Intent(context, VipLoginActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both text lookups below expect this layout to contain menu_screen_title and
		// menu_screen_text.
		setContentView(R.layout.menu_screen);
		((TextView) findViewById(R.id.menu_screen_title)).setText(R.string.menu_vip_prompt);
		((TextView) findViewById(R.id.menu_screen_text)).setText(R.string.menu_vip_login_msg);
	}
}
