package com.bramerel.suit.effecter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The built-in full-screen promotion the effect editor shows when no ad could be had; its layout
 * holds the close button (rec_close). Back closes it.
 */
public class ViewRecIntAd extends FrameLayout {
    public ViewRecIntAd(Context context) {
        super(context);
    }

    public ViewRecIntAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewRecIntAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Closes the view if it shows; true when the back press was used for that.
     */
    public boolean backPressed() {
        if (getVisibility() == View.VISIBLE) {
            hide();
            return true;
        }
        return false;
    }
}
