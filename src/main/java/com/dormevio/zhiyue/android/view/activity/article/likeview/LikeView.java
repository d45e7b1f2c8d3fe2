/*
 * Wraps a like button and its count label so callers change both together: show and hide switch
 * the visibility of both at once, setLiked and reset flip the button's selected state, and
 * setLikeCount writes the number.
 */
package com.dormevio.zhiyue.android.view.activity.article.likeview;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * The like button and its count. The liked look is the button's selected state.
 */
public class LikeView {
	private final ImageButton button;
	private final TextView count;

	public LikeView(ImageButton button, TextView count) {
		this.button = button;
		this.count = count;
	}

	public void show() {
		button.setVisibility(View.VISIBLE);
		count.setVisibility(View.VISIBLE);
	}

	public void hide() {
		button.setVisibility(View.GONE);
		count.setVisibility(View.GONE);
	}

	public void setLikeCount(int likeCount) {
		count.setText(String.valueOf(likeCount));
	}

	public void setLiked() {
		button.setSelected(true);
	}

	public void reset() {
		button.setSelected(false);
	}
}
