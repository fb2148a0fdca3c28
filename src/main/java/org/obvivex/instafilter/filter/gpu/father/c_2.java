package org.obvivex.instafilter.filter.gpu.father;

import android.graphics.Bitmap;

/** A filter with a second input picture, set with B. */
public class c_2 extends GPUImageFilter {
    protected Bitmap secondBitmap;

    public void B(Bitmap bitmap) {
        this.secondBitmap = bitmap;
    }
}
