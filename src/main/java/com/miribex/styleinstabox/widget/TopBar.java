package com.miribex.styleinstabox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** The title between the back and share buttons of the template screens. */
public class TopBar extends TextView {
    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setBarTitle(String title) {
        setText(title);
    }
}
