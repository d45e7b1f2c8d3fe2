/*
 * Stand-in for the SlidingMenu library (package com.slidingmenu.lib), which is not served here.
 * Only the members the app calls: it wraps an activity's content, keeps a menu view behind it,
 * shows the menu on toggle or on a swipe to the right, and reports open/opened. Shadow and fade
 * settings are kept but not drawn.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnOpenedListener {
		void onOpened();
	}

	private final FrameLayout behind;
	private final FrameLayout above;
	private int mode = LEFT;
	private int touchMode = TOUCHMODE_MARGIN;
	private int shadowWidth;
	private int shadowDrawable;
	private int behindOffset;
	private int behindWidth;
	private float fadeDegree;
	private boolean showing;
	private OnOpenListener onOpenListener;
	private OnOpenedListener onOpenedListener;
	private float downX, downY;
	private boolean tracking;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchMode = touchMode;
	}

	public void setShadowWidthRes(int res) {
		shadowWidth = getResources().getDimensionPixelSize(res);
	}

	public void setShadowDrawable(int res) {
		shadowDrawable = res;
	}

	public void setBehindOffsetRes(int res) {
		behindOffset = getResources().getDimensionPixelSize(res);
	}

	public void setBehindWidthRes(int res) {
		behindWidth = getResources().getDimensionPixelSize(res);
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		onOpenListener = listener;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		onOpenedListener = listener;
	}

	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (parent.getChildCount() > 0) {
			View content = parent.getChildAt(0);
			parent.removeViewAt(0);
			above.addView(content);
		}
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layout) {
		setMenu(LayoutInflater.from(getContext()).inflate(layout, behind, false));
	}

	public void setMenu(View menu) {
		behind.removeAllViews();
		behind.addView(menu);
	}

	public boolean isMenuShowing() {
		return showing;
	}

	public void toggle() {
		if (showing) {
			showing = false;
			above.setTranslationX(0);
			behind.setVisibility(View.INVISIBLE);
			return;
		}
		if (onOpenListener != null) {
			onOpenListener.onOpen();
		}
		int width = behindWidth > 0 ? behindWidth : Math.max(getWidth() - behindOffset, 0);
		behind.getLayoutParams().width = width > 0 ? width : LayoutParams.MATCH_PARENT;
		behind.requestLayout();
		behind.setVisibility(View.VISIBLE);
		above.setTranslationX(width);
		showing = true;
		if (onOpenedListener != null) {
			onOpenedListener.onOpened();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = ev.getY();
			tracking = showing ? x >= above.getTranslationX()
					: touchMode == TOUCHMODE_FULLSCREEN
					|| touchMode == TOUCHMODE_MARGIN && x <= getResources().getDisplayMetrics().density * 48;
			if (showing && tracking) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = x - downX;
			if (tracking && !showing && Math.abs(dx) > 3 * Math.abs(ev.getY() - downY)
					&& dx > getResources().getDisplayMetrics().density * 30) {
				tracking = false;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				toggle();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (showing && tracking) {
				tracking = false;
				toggle();
				return true;
			}
			break;
		}
		return (showing && tracking) || super.dispatchTouchEvent(ev);
	}
}
