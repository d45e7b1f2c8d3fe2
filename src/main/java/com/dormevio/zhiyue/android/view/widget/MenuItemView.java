/*
 * Builds a sliding-menu row in code as a vertical stack: a title, plus a smaller description line
 * when one is given. Headings get size 13 text in the description color, half the vertical padding
 * and their own background, and they ignore selection. Items use size 17 text and full padding,
 * and they paint a highlight color while selected.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;

/**
 * One row of the sliding menu: a title with an optional description, or a section heading.
 */
public class MenuItemView extends LinearLayout {

	public enum MenuItemType {
		MENU_ITEM, MENU_TITLE
	}

	private final MenuItemType type;

	public MenuItemView(Context context, String title) {
		this(context, title, null, MenuItemType.MENU_ITEM);
	}

	public MenuItemView(Context context, String title, String desc) {
		this(context, title, desc, MenuItemType.MENU_ITEM);
	}

	public MenuItemView(Context context, String title, MenuItemType type) {
		this(context, title, null, type);
	}

	/**
	 * All public constructors lead here. Only the title-and-type constructor can make a heading,
	 * and only the title-and-description constructor adds a description line.
	 */
	private MenuItemView(Context context, String title, String desc, MenuItemType type) {
		super(context);
		this.type = type;
		setOrientation(VERTICAL);
		int pad = getResources().getDimensionPixelSize(R.dimen.menu_item_padding);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(getResources().getColor(type == MenuItemType.MENU_TITLE ? R.color.menu_desc : R.color.menu_text));
		titleView.setTextSize(type == MenuItemType.MENU_TITLE ? 13 : 17);
		addView(titleView);
		if (desc != null) {
			TextView descView = new TextView(context);
			descView.setText(desc);
			descView.setTextColor(getResources().getColor(R.color.menu_desc));
			descView.setTextSize(12);
			addView(descView);
		}
		if (type == MenuItemType.MENU_TITLE) {
			setPadding(pad, pad / 2, pad, pad / 2);
			setBackgroundColor(getResources().getColor(R.color.menu_title_bg));
		} else {
			setPadding(pad, pad, pad, pad);
		}
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		if (type == MenuItemType.MENU_ITEM) {
			// Color 0 is fully transparent, so deselecting removes the highlight rather than
			// restoring an earlier background.
			setBackgroundColor(selected ? getResources().getColor(R.color.menu_selected) : 0);
		}
	}
}
