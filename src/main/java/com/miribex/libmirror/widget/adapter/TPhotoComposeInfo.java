/*
 * Extends WBImageRes with layout data for a photo template: round radius, aspect ratio, index,
 * frame rectangles, frame width, an extra image path and a path for a selected-state icon. Both
 * constructors leave unset fields at their initial values, which the managers then overwrite
 * through setters before handing items out.
 */
package com.miribex.libmirror.widget.adapter;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.List;

import org.cyvirix.lib.bitmap.multi.BitmapDbUtil;
import org.cyvirix.lib.resource.WBImageRes;

public class TPhotoComposeInfo extends WBImageRes {
    private String image;
    int mRadius = 0;
    int mAspectRatio = 1;
    int mindex = 0;
    List<Rect> mPhotoFrameArray = null;
    /**
     * Default of 12 applies only when setFrameWidth is never called; both template managers set 3.
     */
    int mFrameWidth = 12;
    private String mSelectedIconFileName;

    public TPhotoComposeInfo() {
    }

    /**
     * Keeps the given list reference itself, so later changes to that list show through
     * getPhotoFrameArray; frame width stays 12 and both paths stay null.
     */
    public TPhotoComposeInfo(int index, int radius, int aspectRatio, List<Rect>  PhotoFrameArray) {
        this.mindex = index;
        this.mRadius = radius;
        this.mAspectRatio = aspectRatio;
        this.mPhotoFrameArray = PhotoFrameArray;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getFrameWidth() {
        return mFrameWidth;
    }

    public void setFrameWidth(int FrameWidth) {
        mFrameWidth = FrameWidth;
    }

    public int getIndex() {
        return mindex;
    }

    public int getAspectRatio() {
        return mAspectRatio;
    }

    public List<Rect> getPhotoFrameArray() {
        return mPhotoFrameArray;
    }

    public int getRoundRadius() {
        return mRadius;
    }
    public void setAspectRatio(int AspectRatio) {
        mAspectRatio = AspectRatio;
    }
    public void setIndex(int index) {
        mindex = index;
    }
    public void setPhotoFrameArray( List<Rect>  PhotoFrameArray) {
        mPhotoFrameArray = PhotoFrameArray;
    }
    public void setRoundRadius(int Radius) {
        mRadius = Radius;
    }

    public String getSelectedIconFileName() {
        return mSelectedIconFileName;
    }

    public void setSelectedIconFileName(String SelectedIconFileName) {
        mSelectedIconFileName = SelectedIconFileName;
    }

    public Bitmap getSelectedIconBitmap() {
        // Returns null without loading anything when no selected path is set, as for every
        // MirrorTemplateManager entry; otherwise loads the asset through BitmapDbUtil on each
        // call, with nothing cached here.
        return mSelectedIconFileName != null ? BitmapDbUtil.getImageFromAssetsFile(this.getResources(), mSelectedIconFileName) : null;
    }
}
