package org.obvivex.sysutillib.util.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

    public static Bitmap loadBitmap(Resources res, int id) {
        return BitmapFactory.decodeResource(res, id);
    }
}
