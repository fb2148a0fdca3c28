package com.bramerel.suit.collage.widget.sticker_online.online;

import android.content.Context;
import android.util.AttributeSet;

/** The collage's full-height grid: the app's full-height grid under the name the collage uses. */
public class MyGridView extends com.miribex.styleinstabox.freestyle.sticker_online.online.MyGridView {
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
