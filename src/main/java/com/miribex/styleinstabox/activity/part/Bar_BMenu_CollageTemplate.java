package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;

/** The strip of collage templates for the editor's number of photos. */
public class Bar_BMenu_CollageTemplate extends Bar_BMenu_MirrorTemplate {
    public Bar_BMenu_CollageTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
