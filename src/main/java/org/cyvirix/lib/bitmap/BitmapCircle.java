package org.cyvirix.lib.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/** Icon shaping. */
public class BitmapCircle {

    /** A new size x size bitmap: the centre square of the picture, scaled, cut to a circle. */
    public static Bitmap cropCircle(Bitmap src, int size) {
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Bitmap square = BitmapCrop.cropCenterScaleBitmap(src, size, size);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        if (square != src) {
            square.recycle();
        }
        return out;
    }
}
