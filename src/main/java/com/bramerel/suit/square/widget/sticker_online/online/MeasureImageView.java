/*
 * ImageView whose measuring is wrapped in a try block, so any exception thrown while measuring is
 * swallowed.
 */
package com.bramerel.suit.square.widget.sticker_online.online;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class MeasureImageView extends ImageView {
    public MeasureImageView(Context context) {
        super(context);
    }

    public MeasureImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // The spec values are recorded first; super.onMeasure then records its own size over
            // them, and if super throws, the spec values stay as the measured dimension.
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception ex) {
        }

    }
}
