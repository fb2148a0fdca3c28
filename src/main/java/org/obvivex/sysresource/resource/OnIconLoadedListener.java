package org.obvivex.sysresource.resource;

import android.graphics.Bitmap;

public interface OnIconLoadedListener {
    void onIconLoaded(Bitmap bitmap);
}
