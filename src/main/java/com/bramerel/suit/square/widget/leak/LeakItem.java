package com.bramerel.suit.square.widget.leak;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import org.obvivex.sysresource.resource.WBImageRes;

/**
 * A light-leak picture: turned by the rotation bar and screened over the photo at the strength of
 * the strength bar (0..100).
 */
public class LeakItem extends WBImageRes {
    private float rotate = 0f;
    private int strength = 100;

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public int getStrength() {
        return strength;
    }

    /** The leak picture turned by the rotation, at its own size; null when it can't be read. */
    public Bitmap createLeakBitmap(Context context) {
        if (getContext() == null) setContext(context);
        Bitmap src = getLocalImageBitmap();
        if (src == null || rotate == 0f) return src;
        Matrix m = new Matrix();
        m.postRotate(rotate, src.getWidth() / 2f, src.getHeight() / 2f);
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        c.scale(1.5f, 1.5f, src.getWidth() / 2f, src.getHeight() / 2f);
        c.drawBitmap(src, m, new Paint(Paint.FILTER_BITMAP_FLAG));
        src.recycle();
        return out;
    }

    /** The leak cut to its centre square, as it is laid over the square canvas. */
    public Bitmap processLeakBitmap(Bitmap leak) {
        if (leak == null || leak.getWidth() == leak.getHeight()) return leak;
        int side = Math.min(leak.getWidth(), leak.getHeight());
        Bitmap out = Bitmap.createBitmap(leak, (leak.getWidth() - side) / 2, (leak.getHeight() - side) / 2, side, side);
        if (out != leak) leak.recycle();
        return out;
    }
}
