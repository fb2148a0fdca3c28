/*
 * Shrinks a server-returned bitmap by the reciprocal of the stored restore scale when that scale
 * is above 1, and recycles the input once a new bitmap has been made.
 */
package com.bramerel.suit.effecter.tasks;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BackFromSeverTypeNormal extends BackFromSever{

    @Override
    public Bitmap getResultBmp(Bitmap backFromSever) {
        Bitmap resultBmp = backFromSever;
        try {
            float scale = this.getScaleToRestore();
            if (scale > 1) {
                Matrix matrix = new Matrix();
                // A restore scale of 2 becomes 0.5, so a 1024-pixel-wide image returns 512 pixels
                // wide.
                scale = 1 / scale;
                matrix.preScale(scale, scale);
                resultBmp = Bitmap
                        .createBitmap(backFromSever, 0, 0, backFromSever.getWidth(),
                                backFromSever.getHeight(), matrix, false);
                // createBitmap can hand back its input, so the source is recycled only when a
                // distinct bitmap was produced.
                if (resultBmp != null && !resultBmp.isRecycled() && backFromSever != resultBmp) {
                    backFromSever.recycle();
                }
            }
        } catch (Exception exception) {
        }

        return resultBmp;
    }

    @Override
    public float getScale(Bitmap image, int targetArea) {
        // The image and target area are ignored; the stored restore scale is returned as-is.
        return getScaleToRestore();
    }
}
