/*
 * Shows the VIP info screen: start puts the VIP name and expiry string into the intent, and
 * onCreate formats both into the menu_vip_info string, name first, on the menu_screen layout.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;

public class VipInfoActivity extends FrameActivityBase {

	/**
	 * Package-private keys shared by start and onCreate; both must use the same keys for the
	 * values to show.
	 */
	static final String EXPIRE_DATE = "expireDate";
	static final String VIP_NAME = "vipName";

	public static void start(Context context, String expireDate, String vipName) {
		Intent intent = new Intent(context, VipInfoActivity.class);
		intent.putExtra(EXPIRE_DATE, expireDate);
		intent.putExtra(VIP_NAME, vipName);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_screen);
		((TextView) findViewById(R.id.menu_screen_title)).setText(R.string.menu_vip_info_title);
		((TextView) findViewById(R.id.menu_screen_text)).setText(getString(R.string.menu_vip_info,
				getIntent().getStringExtra(VIP_NAME), getIntent().getStringExtra(EXPIRE_DATE)));
	}
}
