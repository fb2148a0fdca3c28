package org.obvivex.photoselector.service;

/** Told on the main thread when a media store scan has finished. */
public interface OnImageMediaLoadedListener {
    void onLoaded(MediaAlbumSet album);
}
