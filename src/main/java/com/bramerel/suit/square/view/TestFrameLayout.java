/*
 * Holds a FrameLayout at the first height it receives by resetting its layout params after every
 * size change.
 */
package com.bramerel.suit.square.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TestFrameLayout extends FrameLayout {

    private Handler handler = new Handler();
    @Override
    protected void onSizeChanged(final int w, int h, int oldw, int oldh) {
        // Remember the first non-zero height and keep it for later size changes
        if(targetHeight==0){
            targetHeight = h;
        }
        // Posted so the change runs after the layout pass that called onSizeChanged, not inside
        // it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Keeps the current width but always the stored height, undoing any later resize;
                // the new params are plain FrameLayout ones.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getLayoutParams().width,targetHeight);
                setLayoutParams(params);
            }
        });


    }
    private int targetHeight = 0;
    public TestFrameLayout(@NonNull Context context) {
        super(context);
    }

    public TestFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TestFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
