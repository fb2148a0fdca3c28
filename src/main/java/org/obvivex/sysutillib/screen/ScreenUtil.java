package org.obvivex.sysutillib.screen;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp/px conversions, read from the context's display metrics.
 */
public class ScreenUtil {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenWidthPx(Context context) {
        return getScreenWidth(context);
    }

    public static int getScreenHeightPx(Context context) {
        return getScreenHeight(context);
    }

    /** The screen height in dp, rounded down. */
    public static int getScreenHeightDp(Context context) {
        return (int) (getScreenHeight(context) / metrics(context).density);
    }

    /** Converts dp to px, rounding to the nearest pixel: 10dp at density 2.625 gives 26. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }
}
