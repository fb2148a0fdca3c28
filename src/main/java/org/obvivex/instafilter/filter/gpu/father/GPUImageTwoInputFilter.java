package org.obvivex.instafilter.filter.gpu.father;

import android.graphics.Bitmap;

/** A filter with a second input picture, set with setBitmap. */
public class GPUImageTwoInputFilter extends GPUImageFilter {
    protected Bitmap secondBitmap;

    public void setBitmap(Bitmap bitmap) {
        this.secondBitmap = bitmap;
    }
}
