package org.cyvirix.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

public class BitmapCrop {

    /** The picture at the Uri with its longer side at most maxSize; null when unreadable. */
    public static Bitmap CropItemImage(Context context, Uri uri, int maxSize) {
        return BitmapUtil.loadCroppedBitmap(context, uri, maxSize);
    }

    /** A new width x height bitmap filled with the centre of the source, scaled to cover it. */
    public static Bitmap cropCenterScaleBitmap(Bitmap src, int width, int height) {
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        int srcW = Math.round(width / scale);
        int srcH = Math.round(height / scale);
        int left = (src.getWidth() - srcW) / 2;
        int top = (src.getHeight() - srcH) / 2;
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(src, new Rect(left, top, left + srcW, top + srcH),
                new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
