package org.cyvirix.lib.resource;

import android.content.Context;
import android.graphics.Bitmap;

import org.cyvirix.lib.bitmap.BitmapUtil;

/** A resource with an image besides its icon: a background, a frame, a sticker, a template. */
public class WBImageRes extends WBRes {

    /** How the image fills its area: TITLE tiles it, SCALE stretches it. */
    public enum FitType {
        TITLE, SCALE
    }

    protected LocationType imageType;
    protected String imageFileName;
    private FitType fitType = FitType.SCALE;

    public LocationType getImageType() {
        return imageType;
    }

    public void setImageType(LocationType imageType) {
        this.imageType = imageType;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public FitType getFitType() {
        return fitType;
    }

    public void setFitType(FitType fitType) {
        this.fitType = fitType;
    }

    public void setScaleType(FitType fitType) {
        this.fitType = fitType;
    }

    /** The image read at once from assets or a file; null when there is none. */
    public Bitmap getLocalImageBitmap() {
        if (imageType == null || imageFileName == null) {
            return null;
        }
        if (imageType == LocationType.ASSERT || imageType == LocationType.RES) {
            return BitmapUtil.getImageFromAssetsFile(getResources(), imageFileName);
        }
        return BitmapUtil.getImageFromFile(imageFileName);
    }

    /** Hands the image to the listener, or reports a failure when it cannot be read. */
    public void getImageBitmap(Context context, OnResImageLoadListener listener) {
        if (this.context == null) {
            this.context = context;
        }
        Bitmap bmp = getLocalImageBitmap();
        if (listener == null) {
            return;
        }
        if (bmp != null) {
            listener.onImageLoadFinish(bmp);
        } else {
            listener.onImageLoadFaile();
        }
    }

    public interface OnResImageLoadListener {
        void onImageLoadFinish(Bitmap bitmap);

        void onImageLoadFaile();
    }

    public interface OnResImageDownLoadListener {
        void onImageDownLoadFinish(String filename);

        void onImageDownLoadFaile();
    }
}
