package org.cyvirix.lib.filter.gpu.core;

import android.content.Context;
import android.graphics.Bitmap;

import org.cyvirix.lib.filter.gpu.father.GPUImageFilter;

/** A picture with its filter; getBitmapWithFilterApplied computes the filtered picture. */
public class GPUImage {

    public enum ScaleType {CENTER_INSIDE, CENTER_CROP}

    private final GPUImageRenderer renderer = new GPUImageRenderer();
    private GPUImageFilter filter = new GPUImageFilter();
    private Bitmap image;
    private ScaleType scaleType = ScaleType.CENTER_CROP;

    public GPUImage(Context context) {
    }

    public GPUImageRenderer getRenderer() {
        return renderer;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        renderer.setImageSize(bitmap.getWidth(), bitmap.getHeight());
    }

    /** The filtered picture, or null without a usable picture. */
    public Bitmap getBitmapWithFilterApplied() {
        if (image == null || image.isRecycled()) {
            return null;
        }
        return filter.filter(image);
    }
}
