/*
 * Base for turning a server-returned bitmap into the final result; holds the restore scale,
 * default 1.0, that subclasses read.
 */
package com.bramerel.suit.effecter.tasks;

import android.graphics.Bitmap;

public abstract class BackFromSever {
    public abstract float getScale(Bitmap image, int targetArea);
    public abstract Bitmap getResultBmp(Bitmap backFromSever);

    private float scaleToRestore = 1.0f;

    public float getScaleToRestore() {
        return scaleToRestore;
    }

    public void setScaleToRestore(float scaleToRestore) {
        this.scaleToRestore = scaleToRestore;
    }
}
