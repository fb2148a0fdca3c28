/*
 * Keeps one Bitmap in a static field so it can be fetched from anywhere in the process. setBitmap
 * ignores null or recycled bitmaps, and clearCachedBitmap drops the reference.
 */
package com.miribex.blurimage.res;

import android.app.Application;
import android.graphics.Bitmap;

public class SwapImageBlurBitmap extends Application{
	private static Bitmap cachedBitmap;

	public static Bitmap getCachedBitmap() {
		return cachedBitmap;
	}

	public static void setBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			if (cachedBitmap != bitmap)
				cachedBitmap = bitmap;
		}
	}

	public static void clearCachedBitmap() {
		cachedBitmap = null;
	}
}
