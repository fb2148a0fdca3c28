package com.miribex.styleinstabox.view;

import android.content.Context;
import android.util.AttributeSet;

/** The template mirror screen's picture: the mirror library's MirrorView, sized square. */
public class MirrorView extends com.miribex.libmirror.view.MirrorView {
    public MirrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lays the mirror out on a square of the given side. */
    public void setMirrorStyle(Object style, int width) {
        setMirrorStyle(style, width, width);
    }
}
