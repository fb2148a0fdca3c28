package utils;

import android.content.Context;

import org.obvivex.sysutillib.screen.ScreenUtil;

public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return ScreenUtil.dip2px(context, dp);
    }
}
