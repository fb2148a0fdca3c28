package org.cyvirix.lib.util;

import android.content.Context;

import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

/** Screen sizes and dp/px conversion under the names the newer bars use. */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        return ScreenInfoUtil.dip2px(context, dpValue);
    }

    public static int dip2pxInt(Context context, int dpValue) {
        return ScreenInfoUtil.dip2px(context, dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        return ScreenInfoUtil.px2dip(context, pxValue);
    }

    public static int getScreenWidth(Context context) {
        return ScreenInfoUtil.screenWidth(context);
    }

    public static int getScreenWidthPx(Context context) {
        return ScreenInfoUtil.screenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenInfoUtil.screenHeight(context);
    }

    public static int getScreenWidthDp(Context context) {
        return ScreenInfoUtil.screenWidthDp(context);
    }

    /** The status bar's height, 0 when the system does not say. */
    public static int getStateBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
