package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;

import com.miribex.styleinstabox.widget.MoveBarView;

/** The mirror editor's move bar: the six move and zoom tools of MoveBarView. */
public class Bar_BMenu_Move extends MoveBarView {
    public Bar_BMenu_Move(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
