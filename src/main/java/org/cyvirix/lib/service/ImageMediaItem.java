package org.cyvirix.lib.service;

/** A picture of the device's gallery, by its file path. */
public class ImageMediaItem {

    private String path;

    public ImageMediaItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
