/*
 * Keeps the count label next to the comment button and writes a new comment total into it as
 * decimal text.
 */
package com.dormevio.zhiyue.android.view.activity.article.commentview;

import android.widget.ImageButton;
import android.widget.TextView;

/**
 * The comment button and its count; the button opens the comments through its layout onClick.
 */
public class CommentWidget {
	private final TextView count;

	public CommentWidget(ImageButton button, TextView count) {
		this.count = count;
	}

	public void setCommentCount(int commentCount) {
		count.setText(String.valueOf(commentCount));
	}
}
