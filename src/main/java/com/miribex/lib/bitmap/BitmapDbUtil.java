package com.miribex.lib.bitmap;

/** The multi-photo helper under the older package name. */
public class BitmapDbUtil extends org.cyvirix.lib.bitmap.multi.BitmapDbUtil {
}
