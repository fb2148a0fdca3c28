package com.bramerel.suit.effecter.tasks;

import android.graphics.Bitmap;

public class RequestToSeverTypeNormal extends RequestToSever {
    @Override
    public float getScale(Bitmap srcBmp, long maxPixel) {
        if (srcBmp == null || srcBmp.isRecycled()) {
            return 0;
        }
        int srcPixel = srcBmp.getHeight() * srcBmp.getWidth();
        float scale;
        if (srcPixel < maxPixel) {
            scale = 1;
        } else {
            scale = (float) Math.sqrt(srcPixel * 1.0f / maxPixel);
        }
        if (scale > 1) {
            scale += 0.01f;
        }
        scale = 1 / scale;
        scaleToRequest = scale;
        return scaleToRequest;
    }
}
