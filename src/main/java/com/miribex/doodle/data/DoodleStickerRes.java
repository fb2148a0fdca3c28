/*
 * Holds a sticker bitmap with two rectangles, a source rect and a sticker rect, stored and
 * returned through plain accessors without any drawing or checks.
 */
package com.miribex.doodle.data;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class DoodleStickerRes {
    private Rect mSrcRect;
    private Rect mStickerRect;
    private Bitmap mStickerBitmap;

    public Rect getSrcRect() {
        return mSrcRect;
    }

    public Bitmap getStickerBitmap() {
        return mStickerBitmap;
    }

    public Rect getStickerRect() {
        return mStickerRect;
    }

    public void setSrcRect(Rect mSrcRect) {
        this.mSrcRect = mSrcRect;
    }

    public void setStickerBitmap(Bitmap mStickerbitmap) {
        this.mStickerBitmap = mStickerbitmap;
    }

    public void setStickerRect(Rect mStickerRect) {
        this.mStickerRect = mStickerRect;
    }
}
