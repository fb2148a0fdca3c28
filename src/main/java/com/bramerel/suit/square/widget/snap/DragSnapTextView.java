/*
 * A TextView that also stores a text color and a background color under its own accessors; the
 * setters only record the values and do not restyle the view. The constructor is protected, so
 * only this package or subclasses can create one.
 */
package com.bramerel.suit.square.widget.snap;

import android.content.Context;
import android.widget.TextView;

public class DragSnapTextView extends TextView {
    private int textBackgroundColor;
    private int textColor;

    public int getDragSnapTextViewTextBackgroundColor() {
        return textBackgroundColor;
    }

    public int getDragSnapTextViewTextColor() {
        return textColor;
    }

    public void setDragSnapTextViewTextBackgroundColor(int aTextBackgroundColor) {
        textBackgroundColor = aTextBackgroundColor;
    }

    public void setDragSnapTextViewTextColor(int aTextColor) {
        textColor = aTextColor;
    }

    protected DragSnapTextView(Context context) {
        super(context);
    }
}
