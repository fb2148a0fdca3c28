/*
 * Keeps one bitmap in a static field shared across the process. setBitmap ignores null, recycled
 * or identical bitmaps.
 */
package com.miribex.stylefx;

import android.app.Application;
import android.graphics.Bitmap;

public class SwapBitmap extends Application {

	private static Bitmap bitmap = null;

	public static Bitmap getBitmap(){
		return bitmap;
	}

	public static void setBitmap(Bitmap b){
		if(b != null && !b.isRecycled() &&  bitmap != b){
			bitmap = b;
		}
	}
	
	public static void clearBitmap(){
		bitmap = null;
	}

}
