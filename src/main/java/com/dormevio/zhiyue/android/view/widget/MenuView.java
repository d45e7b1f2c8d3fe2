/*
 * Lays out the menu in code as three parts: a fixed user row, a scrolling column of rows that
 * takes all remaining height, and a fixed settings row. Callers fill the user row through
 * setUserInfo, add or remove MenuItemView rows, and mark one row selected. The view remembers only
 * the last selected row, so it can clear that row's highlight when another one is chosen.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.user.User;

/**
 * The sliding menu's view: the user row on top, the items in the order added, and the settings
 * button at the bottom.
 */
public class MenuView extends LinearLayout {

	private final TextView userView;
	private final LinearLayout items;
	private final TextView settingsView;
	private MenuItemView selected;

	public MenuView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.menu_bg));
		int pad = getResources().getDimensionPixelSize(R.dimen.menu_item_padding);
		userView = new TextView(context);
		userView.setTextColor(getResources().getColor(R.color.menu_text));
		userView.setTextSize(18);
		userView.setPadding(pad, pad, pad, pad);
		addView(userView);
		ScrollView scroll = new ScrollView(context);
		items = new LinearLayout(context);
		items.setOrientation(VERTICAL);
		scroll.addView(items);
		// A height of 0 with weight 1 makes the scroll area take all the space between the user
		// row and the settings row, which keeps settings at the bottom.
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		settingsView = new TextView(context);
		settingsView.setText(R.string.menu_settings);
		settingsView.setTextColor(getResources().getColor(R.color.menu_text));
		settingsView.setPadding(pad, pad, pad, pad);
		addView(settingsView);
	}

	public void setUserInfo(User user, boolean isVipSystem, boolean isVip, String vipName) {
		// In a VIP system the VIP state decides the text regardless of the user: a VIP sees
		// vipName and anyone else sees the VIP prompt. Outside a VIP system the row shows the
		// user's name, or the user prompt when the user is null.
		if (isVipSystem) {
			userView.setText(isVip ? vipName : getResources().getString(R.string.menu_vip_prompt));
		} else if (user != null) {
			userView.setText(user.getName());
		} else {
			userView.setText(R.string.menu_user_prompt);
		}
	}

	public void addMenuItem(MenuItemView item) {
		// Adding a row that is already in the list is ignored, so it keeps its first position.
		if (item.getParent() != items) {
			items.addView(item);
		}
	}

	public void removeMenuItem(MenuItemView item) {
		items.removeView(item);
	}

	public void setSelectedMenu(MenuItemView item) {
		if (selected != null) {
			selected.setSelected(false);
		}
		selected = item;
		// The item must not be null, and passing the current item again just selects it again.
		item.setSelected(true);
	}

	public void setUserItemClickListener(View.OnClickListener listener) {
		userView.setOnClickListener(listener);
	}

	public void setSettingsClickListener(View.OnClickListener listener) {
		settingsView.setOnClickListener(listener);
	}
}
