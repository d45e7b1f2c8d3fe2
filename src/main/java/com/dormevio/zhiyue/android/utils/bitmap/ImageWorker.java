/*
 * Holds two image helpers: a recursive walk that frees the bitmaps of every ImageView in a view
 * tree, and a callback wrapper that scales a bitmap to screen width before passing it on.
 */
package com.dormevio.zhiyue.android.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageWorker {

	/**
	 * Clears every ImageView under view and recycles the bitmaps they showed.
	 */
	public static void recycleImageViewChilds(View view) {
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			Drawable drawable = imageView.getDrawable();
			// The drawable is detached before its bitmap is recycled, so the view never draws a
			// recycled bitmap.
			imageView.setImageDrawable(null);
			if (drawable instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				// The isRecycled check lets a bitmap shown in two views be met twice without a
				// second recycle.
				if (bitmap != null && !bitmap.isRecycled())
					bitmap.recycle();
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				recycleImageViewChilds(group.getChildAt(i));
		}
	}

	public static class ImageQuery {
		/**
		 * The bitmap passed in may be null; DefaultCallback passes null through.
		 */
		public interface Callback {
			void handle(ImageQuery iq, Bitmap bitmap);
		}

		/**
		 * Scales the bitmap to the screen width, keeping its proportions, and hands it on.
		 */
		public static class DefaultCallback implements Callback {
			private final DisplayMetrics displayMetrics;
			private final Callback callback;

			public DefaultCallback(DisplayMetrics displayMetrics, Callback callback) {
				this.displayMetrics = displayMetrics;
				this.callback = callback;
			}

			@Override
			public void handle(ImageQuery iq, Bitmap bitmap) {
				int width = displayMetrics.widthPixels;
				// Null, zero-width or already screen-width bitmaps pass through unscaled.
				// Otherwise height keeps the ratio in integer math: 400×300 on a 1080-pixel-wide
				// screen becomes 1080×810, and Math.max keeps a very wide, thin image at least 1
				// pixel high.
				if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getWidth() != width)
					bitmap = Bitmap.createScaledBitmap(bitmap, width, Math.max(1, bitmap.getHeight() * width / bitmap.getWidth()), true);
				callback.handle(iq, bitmap);
			}
		}
	}
}
