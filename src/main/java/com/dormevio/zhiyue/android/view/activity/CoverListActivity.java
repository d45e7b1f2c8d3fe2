/*
 * Shows the shared menu_screen layout titled with the cover string; FrameActivityBase registers it
 * so exit can close it.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;

public class CoverListActivity extends FrameActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_screen);
		((TextView) findViewById(R.id.menu_screen_title)).setText(R.string.cover);
	}
}
