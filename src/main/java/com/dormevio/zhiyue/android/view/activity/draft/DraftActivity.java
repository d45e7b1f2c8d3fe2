/*
 * Shows a single text view holding the draft string resource as the whole screen, on top of the
 * FrameActivityBase setup.
 */
package com.dormevio.zhiyue.android.view.activity.draft;

import android.os.Bundle;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;

/**
 * 草稿箱
 */
public class DraftActivity extends FrameActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(R.string.draft);
		setContentView(text);
	}
}
