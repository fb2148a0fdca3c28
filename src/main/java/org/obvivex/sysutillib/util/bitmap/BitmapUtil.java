package org.obvivex.sysutillib.util.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;

public class BitmapUtil {

    public static Bitmap loadBitmap(Resources res, int id) {
        return org.obvivex.sysutillib.bitmap.BitmapUtil.decodeResource(res, id);
    }
}
