package com.miribex.styleinstabox.resource.shape;

import android.graphics.Bitmap;

import org.cyvirix.lib.bitmap.BitmapUtil;

/**
 * A shape of the shape editor: its image is opaque where the photo shows through; an optional
 * shadow image is laid over the result.
 */
public class ShapeRes extends com.miribex.libmirror.view.ShapeRes {
    private String shadowFileName;
    private LocationType shadowImageType;

    public void setShadowFileName(String shadowFileName) {
        this.shadowFileName = shadowFileName;
    }

    public void setShadowImageType(LocationType shadowImageType) {
        this.shadowImageType = shadowImageType;
    }

    /** The shadow image, or null when the shape has none. */
    public Bitmap getShadowBitmap() {
        if (shadowFileName == null) return null;
        return shadowImageType == LocationType.ASSERT
                ? BitmapUtil.getImageFromAssetsFile(getResources(), shadowFileName)
                : BitmapUtil.getImageFromFile(shadowFileName);
    }
}
