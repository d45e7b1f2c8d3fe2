/*
 * Gets any installed package's app icon as a Bitmap.
 */
package com.dormevio.zhiyue.android.utils.bitmap;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageUtils {

	/**
	 * NameNotFoundException reaches the caller when the package is not installed.
	 */
	public static Bitmap reload(String packageName, Context context) throws PackageManager.NameNotFoundException {
		PackageManager pm = context.getPackageManager();
		Drawable icon = pm.getApplicationIcon(pm.getApplicationInfo(packageName, 0));
		// A BitmapDrawable's own bitmap is returned as is, so recycling it also affects that
		// drawable.
		if (icon instanceof BitmapDrawable) {
			return ((BitmapDrawable) icon).getBitmap();
		}
		// Other drawables are drawn onto a new ARGB bitmap at their own size. A drawable with no
		// size of its own reports -1, which is raised to 1 because createBitmap rejects sizes of 0
		// or less.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1), Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		icon.draw(canvas);
		return bitmap;
	}

}
