package org.obvivex.sysutillib.util;

import android.content.Context;

/**
 * The same screen helpers as screen.ScreenUtil, under the package older callers import.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return org.obvivex.sysutillib.screen.ScreenUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return org.obvivex.sysutillib.screen.ScreenUtil.getScreenHeight(context);
    }

    public static int dip2px(Context context, float dp) {
        return org.obvivex.sysutillib.screen.ScreenUtil.dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return org.obvivex.sysutillib.screen.ScreenUtil.dip2px(context, dp);
    }
}
