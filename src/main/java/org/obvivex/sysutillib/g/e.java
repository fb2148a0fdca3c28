package org.obvivex.sysutillib.g;

import android.content.Context;

import org.obvivex.sysutillib.screen.ScreenUtil;

/**
 * Screen helpers: a = dp to px, c = screen height, e = screen width.
 */
public class e {

    public static int a(Context context, float dp) {
        return ScreenUtil.dip2px(context, dp);
    }

    public static int c(Context context) {
        return ScreenUtil.getScreenHeight(context);
    }

    public static int e(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }
}
