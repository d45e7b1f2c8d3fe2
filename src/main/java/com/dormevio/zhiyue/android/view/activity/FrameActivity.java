/*
 * Sets the header title and three button icons from resource ids; when the subclass implements
 * FrameHeader3btn, each click goes to that button's matching method.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;

/**
 * 带标题栏的页面：左一个、右两个按钮，子类自己设置内容布局
 */
public class FrameActivity extends FrameActivityBase {

	public interface FrameHeader3btn {
		void btnActionHeaderLeft(View v);

		void btnActionHeaderRight0(View v);

		void btnActionHeaderRight1(View v);
	}

	/**
	 * The content view must already hold all four header ids, or findViewById returns null and the
	 * calls below fail.
	 */
	protected void initHeader3Btn(int titleRes, int leftIcon, int right0Icon, int right1Icon) {
		setHeaderTitle(getString(titleRes));
		initHeaderBtn(R.id.btn_header_left, leftIcon);
		initHeaderBtn(R.id.btn_header_right_0, right0Icon);
		initHeaderBtn(R.id.btn_header_right_1, right1Icon);
	}

	private void initHeaderBtn(int id, int icon) {
		ImageButton btn = (ImageButton) findViewById(id);
		btn.setImageResource(icon);
		// A subclass that does not implement the interface gets the icons but no click handlers.
		if (this instanceof FrameHeader3btn) {
			final FrameHeader3btn header = (FrameHeader3btn) this;
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getId() == R.id.btn_header_left) {
						header.btnActionHeaderLeft(v);
					} else if (v.getId() == R.id.btn_header_right_0) {
						header.btnActionHeaderRight0(v);
					} else {
						// Any other id lands here, which is right only because this listener is
						// attached to just these three buttons.
						header.btnActionHeaderRight1(v);
					}
				}
			});
		}
	}

	protected void setHeaderTitle(String title) {
		((TextView) findViewById(R.id.header_title)).setText(title);
	}
}
