package com.miribex.bestsquare.lib.border;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/** Builds a frame of a given size: the frame's picture or colour in a band, clear inside. */
public class BorderBuilder {

    public static BorderBitmapInfo buildBorder(Context context, int width, int height, BorderEffect effect) {
        effect.setContext(context);
        int pad = Math.max(1, Math.round(Math.min(width, height) * effect.getWidthRatio()));
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        Bitmap picture = effect.getLocalImageBitmap();
        if (picture != null) {
            canvas.drawBitmap(picture, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
            picture.recycle();
        } else {
            canvas.drawColor(effect.getBorderColor());
        }
        Paint clear = new Paint();
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRect(pad, pad, width - pad, height - pad, clear);
        return new BorderBitmapInfo(frame, pad, pad, pad, pad);
    }
}
