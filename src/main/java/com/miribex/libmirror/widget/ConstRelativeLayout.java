/*
 * Pins this layout's height to the first height it receives. The first onSizeChanged stores that
 * height. Every size change then posts new FrameLayout params built from the new width and the
 * stored height, so the width follows resizes and the height does not.
 */
package com.miribex.libmirror.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class ConstRelativeLayout extends RelativeLayout {
    public ConstRelativeLayout(Context context) {
        super(context);
    }

    public ConstRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    private Handler handler = new Handler();
    /**
     * Zero until the first size change; getTopView returns this value.
     */
    private int screenHeight = 0;
    @Override
    protected void onSizeChanged(int w, final int h, int oldw, int oldh)
    {
        if(screenHeight == 0)
        {
            screenHeight = h;
        }
        // Posted so the params are replaced after the current layout pass instead of during it.
        handler.post(new Runnable(){

            @Override
            public void run() {
                FrameLayout.LayoutParams editParams = new FrameLayout.LayoutParams(w, screenHeight);// 控制视图的大小
                setLayoutParams(editParams);
            }
        });
    }

    public int getTopView()
    {
        return screenHeight;
    }
}
