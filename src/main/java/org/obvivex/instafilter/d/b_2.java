package org.obvivex.instafilter.d;

import android.graphics.Bitmap;

/** Receives the result of an asynchronous filter run, on the main thread. */
public interface b_2 {
    void postFiltered(Bitmap bitmap);
}
