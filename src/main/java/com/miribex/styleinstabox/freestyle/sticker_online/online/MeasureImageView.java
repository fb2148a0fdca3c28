/*
 * An ImageView whose measuring first records the raw measure specs as its size and then runs
 * normal ImageView measurement. Any exception thrown while measuring is swallowed.
 */
package com.miribex.styleinstabox.freestyle.sticker_online.online;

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
            // Sets a size before the normal pass, so that if super.onMeasure throws and the
            // exception is swallowed, the view still has a measured size.
            super.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }catch (Exception e){

        }
    }
}
