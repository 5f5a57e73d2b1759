/*
 * Size arithmetic for fitting photos to the screen: the screen's pixels, a fit that keeps the
 * aspect, and a crop bounded by both sizes.
 */
package cn.brirovia.actioncamera.international;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

public class ImageUtil {

	/**
	 * {width, height} of the screen in pixels.
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * The size of the whole bitmap scaled to fit into width x height, keeping its aspect.
	 */
	public static int[] getNewSize(Bitmap bitmap, int width, int height) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// Compares w/h with width/height by multiplying across in long, so large sizes cannot
		// overflow. For example, 400x100 into 200x200 gives 80000 > 20000, so the width binds and
		// the result is 200x50.
		if ((long) w * height > (long) h * width) {
			return new int[] { width, Math.max(1, h * width / w) };
		}
		return new int[] { Math.max(1, w * height / h), height };
	}

	/**
	 * The size of the crop of the bitmap that fills a width x height slot.
	 */
	public static int[] getSpeSize(Bitmap bitmap, int width, int height) {
		return new int[] { Math.min(bitmap.getWidth(), width),
				Math.min(bitmap.getHeight(), height) };
	}
}
