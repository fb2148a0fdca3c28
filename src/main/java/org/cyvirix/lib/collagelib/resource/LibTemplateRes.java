package org.cyvirix.lib.collagelib.resource;

import android.graphics.Bitmap;
import android.graphics.Rect;

import org.cyvirix.lib.bitmap.BitmapUtil;
import org.cyvirix.lib.resource.WBImageRes;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage template: the places of its photos in a square of TEMPLATE_SIZE units, each with an
 * optional mask picture (an asset whose opaque part shows the photo).
 */
public class LibTemplateRes extends WBImageRes {

    public static final int TEMPLATE_SIZE = 1000;

    private final List<Rect> photoFrames = new ArrayList<>();
    private final List<String> maskFileNames = new ArrayList<>();

    /** Adds a photo place; maskFileName may be null for a plain rectangle. */
    public void addPhotoFrame(Rect frame, String maskFileName) {
        photoFrames.add(new Rect(frame));
        maskFileNames.add(maskFileName);
    }

    public int getPhotoCount() {
        return photoFrames.size();
    }

    public Rect getPhotoFrame(int index) {
        return photoFrames.get(index);
    }

    /** The mask of the photo place, read from assets; null for a plain rectangle. */
    public Bitmap getMaskBitmap(int index) {
        String name = maskFileNames.get(index);
        return name == null ? null : BitmapUtil.getImageFromAssetsFile(getResources(), name);
    }
}
