package com.miribex.doodle.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The first-run tip over the doodle: a line of text on a dark veil, closed by a tap.
 */
public class DoodleFirstInView extends TextView {
    public DoodleFirstInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xAA000000);
        setOnClickListener(v -> hide());
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void hide() {
        setVisibility(GONE);
    }
}
