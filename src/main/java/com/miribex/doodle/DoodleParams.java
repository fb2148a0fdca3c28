package com.miribex.doodle;

import android.graphics.Color;

/**
 * Settings a doodle screen is opened with.
 */
public class DoodleParams {
    /** Pen size in units of IDoodle.getUnitSize(); 0 or less: use mPaintPixelSize. */
    public float mPaintUnitSize;
    public float mPaintPixelSize = -1;
    public int mPaintColor = Color.RED;
    public float mZoomerScale = 2.5f;
    public boolean mSupportScaleItem = true;
    public boolean mOptimizeDrawing = true;
    public boolean mIsDrawableOutside;
    public float mMinScale = 0.25f;
    public float mMaxScale = 5f;
    public boolean mIsFullScreen;
}
