/*
 * Builds a list screen in code from the comments handed over through CommentActivityFactory, one
 * text row per comment formatted as name, colon and text, under a header showing the comment count
 * from the intent.
 */
package com.dormevio.zhiyue.android.view.activity.comment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.article.Comment;
import com.dormevio.zhiyue.android.view.activity.factory.CommentActivityFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the comments of an article, one row each: the writer's name and the text.
 */
public class CommentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> rows = new ArrayList<String>();
		List<Comment> comments = CommentActivityFactory.getInputComments(getIntent());
		// When no comment list comes back the rows stay empty and only the header shows.
		if (comments != null)
			for (Comment comment : comments)
				rows.add(comment.getName() + ": " + comment.getText());
		ListView list = new ListView(this);
		TextView header = new TextView(this);
		header.setText(getString(R.string.article_comment_title, CommentActivityFactory.getInputCommentCount(getIntent())));
		// Added before setAdapter, which older platform versions require, and marked not
		// selectable so taps on the header do nothing.
		list.addHeaderView(header, null, false);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		setContentView(list);
	}
}
