package org.obvivex.photoselector.service;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one scan grouped into albums: album 0 holds every photo, newest first, and each
 * folder follows as an album of its own, in the order its newest photo was met.
 */
public class MediaAlbumSet {
    private final List<List<ImageMediaItem>> albums = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    public MediaAlbumSet(String allPhotosName) {
        albums.add(new ArrayList<ImageMediaItem>());
        names.add(allPhotosName);
    }

    /** Adds a photo to album 0 and to the album named after its folder. */
    void add(ImageMediaItem item) {
        albums.get(0).add(item);
        int index = names.lastIndexOf(item.getAlbumName());
        if (index <= 0) {
            albums.add(new ArrayList<ImageMediaItem>());
            names.add(item.getAlbumName());
            index = albums.size() - 1;
        }
        albums.get(index).add(item);
    }

    public List<List<ImageMediaItem>> getAlbumList() {
        return albums;
    }

    public String getAlbumName(int index) {
        return names.get(index);
    }
}
