package org.obvivex.photoselector.service;

import android.net.Uri;

import java.io.File;

/**
 * One photo of the media store (or one taken with the camera), or the camera tile at the head of a
 * grid. Two items are equal when they show the same image.
 */
public class ImageMediaItem {
    private String path;
    private Uri contentUri;
    private String albumName;
    private boolean cameraItem;
    private boolean captured;

    public boolean isCameraItem() {
        return cameraItem;
    }

    public void setCameraItem(boolean cameraItem) {
        this.cameraItem = cameraItem;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setContentUri(Uri contentUri) {
        this.contentUri = contentUri;
    }

    public void setCaptured(boolean captured) {
        this.captured = captured;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    /** The content Uri where there is one, else a file Uri of the path; null for the camera tile. */
    public Uri getImageUri() {
        if (contentUri != null) {
            return contentUri;
        }
        return path == null ? null : Uri.fromFile(new File(path));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageMediaItem)) {
            return false;
        }
        ImageMediaItem other = (ImageMediaItem) o;
        if (cameraItem || other.cameraItem) {
            return cameraItem == other.cameraItem;
        }
        Uri uri = getImageUri();
        return uri != null && uri.equals(other.getImageUri());
    }

    @Override
    public int hashCode() {
        Uri uri = getImageUri();
        return uri == null ? 0 : uri.hashCode();
    }
}
