package org.obvivex.sysresource.resource;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A resource with a picture besides its icon; the fit type tells whether the picture is tiled
 * (TITLE) or scaled (SCALE) to fill.
 */
public class WBImageRes extends WBRes {

    public enum FitType {
        TITLE, SCALE
    }

    public interface OnImageLoadListener {
        void onImageLoaded(Bitmap bitmap);

        void onImageLoadFailed();
    }

    private String imageFileName;
    private LocationType locationType = LocationType.ASSERT;
    private FitType fitType;

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public LocationType getLocationType() {
        return locationType;
    }

    public void setLocationType(LocationType locationType) {
        this.locationType = locationType;
    }

    public FitType getFitType() {
        return fitType;
    }

    public void setFitType(FitType fitType) {
        this.fitType = fitType;
    }

    /** A new bitmap of the picture, or null when it cannot be read. */
    public Bitmap getLocalImageBitmap() {
        return readBitmap(context, imageFileName, locationType);
    }

    /** Reads the picture and reports it; a picture that cannot be read reports a failure. */
    public void loadImageBitmap(Context context, OnImageLoadListener listener) {
        if (this.context == null) {
            this.context = context;
        }
        Bitmap bitmap = getLocalImageBitmap();
        if (bitmap == null) {
            listener.onImageLoadFailed();
        } else {
            listener.onImageLoaded(bitmap);
        }
    }
}
