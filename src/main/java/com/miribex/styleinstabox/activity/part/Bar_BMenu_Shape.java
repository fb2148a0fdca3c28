package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;

import com.miribex.styleinstabox.widget.ViewSelectorShape;

/** The shape bar of the shape editor: the shape picker with its opacity seek bar. */
public class Bar_BMenu_Shape extends ViewSelectorShape {
    public Bar_BMenu_Shape(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
