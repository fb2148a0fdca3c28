package mb;

import android.content.Context;

import org.obvivex.sysutillib.screen.ScreenUtil;

public class DensityUtil {

    public static int getScreenWidth(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }
}
