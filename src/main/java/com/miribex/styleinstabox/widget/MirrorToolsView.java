package com.miribex.styleinstabox.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The move bar's six tools (right, left, down, up, zoom in, zoom out): the mirror library's tool strip. */
public class MirrorToolsView extends com.miribex.libmirror.widget.ToolsView {
    public MirrorToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
