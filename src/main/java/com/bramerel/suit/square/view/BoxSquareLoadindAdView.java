package com.bramerel.suit.square.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** The overlay shown over the editor while a reward ad loads: a spinner on a dimmed screen that takes all touches. */
public class BoxSquareLoadindAdView extends FrameLayout {
    public BoxSquareLoadindAdView(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
        setClickable(true);
        addView(new ProgressBar(context), new LayoutParams(-2, -2, Gravity.CENTER));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }
}
