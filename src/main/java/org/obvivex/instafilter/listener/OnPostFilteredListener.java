package org.obvivex.instafilter.listener;

import android.graphics.Bitmap;

/** Receives a filtered bitmap. */
public interface OnPostFilteredListener {
    void postFiltered(Bitmap bitmap);
}
