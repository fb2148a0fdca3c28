package com.bramerel.suit.effecter.tasks;

import android.graphics.Bitmap;

/**
 * Scaling of a bitmap before it is sent to the server: getScale works out the factor for a pixel
 * budget and keeps it, getScaledBmp applies it.
 */
public abstract class RequestToSever {
    protected float scaleToRequest = 1.0f;

    public abstract float getScale(Bitmap srcBmp, long maxPixel);

    public Bitmap getScaledBmp(Bitmap srcBmp) {
        int w = Math.max(1, Math.round(srcBmp.getWidth() * scaleToRequest));
        int h = Math.max(1, Math.round(srcBmp.getHeight() * scaleToRequest));
        return Bitmap.createScaledBitmap(srcBmp, w, h, true);
    }
}
