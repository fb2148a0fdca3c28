package com.miribex.libadphotoselect.photoselect;

/** Told on the main thread whether an ad image reached the cache. */
public interface ImageLoadCallback {
    void onSuccess();

    void onFailure();
}
