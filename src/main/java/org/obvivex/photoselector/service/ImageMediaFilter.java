package org.obvivex.photoselector.service;

import android.provider.MediaStore;

/** Which media store images a scan takes: the still-image types the editors can decode. */
public class ImageMediaFilter {
    private static final String[] MIME_TYPES = {"image/jpeg", "image/png", "image/webp", "image/bmp"};

    public String getSelection() {
        return MediaStore.Images.Media.MIME_TYPE + " IN (?, ?, ?, ?)";
    }

    public String[] getSelectionArgs() {
        return MIME_TYPES.clone();
    }
}
