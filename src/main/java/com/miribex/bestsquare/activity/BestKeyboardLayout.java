package com.miribex.bestsquare.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Holds the tag editor and tells when the soft keyboard takes part of its height: the layout
 * shrinks by the keyboard's height.
 */
public class BestKeyboardLayout extends RelativeLayout {

    public interface OnSizeChangedListener {
        /** h is the height left above the keyboard, keyboardHeight the height it took. */
        void onKeyboardSizeChanged(boolean keyboardShown, int w, int h, int keyboardHeight);
    }

    private OnSizeChangedListener listener;
    private int fullHeight;

    public BestKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fullHeight = Math.max(fullHeight, h);
        int keyboardHeight = fullHeight - h;
        if (keyboardHeight > 0 && listener != null) {
            listener.onKeyboardSizeChanged(true, w, h, keyboardHeight);
        }
    }
}
