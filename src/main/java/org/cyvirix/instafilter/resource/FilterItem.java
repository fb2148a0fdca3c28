package org.cyvirix.instafilter.resource;

import android.graphics.Bitmap;

/** A filter of the square editor's filter bar; its icon is the filtered source picture. */
public class FilterItem extends GPUFilterRes {

    public void setSrcBitmap(Bitmap src) {
        setSRC(src);
    }
}
