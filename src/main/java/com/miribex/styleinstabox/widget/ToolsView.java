package com.miribex.styleinstabox.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.cyvirix.lib.sysutillib.ScreenInfoUtil;

/** The edit bars' row of six tools (the mirror library's ToolsView), with a listener setter and a tablet size. */
public class ToolsView extends com.miribex.libmirror.widget.ToolsView {

    public ToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnToolsClickedListener(OnToolsClickedListener listener) {
        mlistener = listener;
    }

    /** Tablet size: each tool gets 60dp. */
    public void setInPadScreenMode() {
        int side = ScreenInfoUtil.dip2px(getContext(), 60);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.getLayoutParams().width = side;
            child.getLayoutParams().height = side;
        }
        requestLayout();
    }
}
