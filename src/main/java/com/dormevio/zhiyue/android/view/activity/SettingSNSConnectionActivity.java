/*
 * Shows menu_screen with the SNS title and message text, both taken from string resources;
 * FrameActivityBase registers the screen so exit can close it.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;

public class SettingSNSConnectionActivity extends FrameActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_screen);
		((TextView) findViewById(R.id.menu_screen_title)).setText(R.string.menu_sns_title);
		((TextView) findViewById(R.id.menu_screen_text)).setText(R.string.menu_sns_msg);
	}
}
