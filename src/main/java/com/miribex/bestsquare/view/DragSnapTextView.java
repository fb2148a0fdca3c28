/*
 * A TextView created in code with a text color and a background color, which are applied at once
 * and stored so the getters return the values last set.
 */
package com.miribex.bestsquare.view;

import android.content.Context;
import android.widget.TextView;

/**
 * 醒目字视图
 */
public class DragSnapTextView extends TextView {

    // 文字颜色和背景颜色。
    private int textColor, backgroundColor;

    public DragSnapTextView(Context context, int textColor,
                            int backgroundColor) {
        super(context);
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.setTextColor(textColor);
        this.setBackgroundColor(backgroundColor);
    }

    public int getDragSnapTextViewTextBackgroundColor() {
        return backgroundColor;
    }

    public int getDragSnapTextViewTextColor() {
        return textColor;
    }

    /**
     * Each setter updates the stored field and the view together, which keeps the getters in step
     * with what is drawn.
     */
    public void setDragSnapTextViewTextBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        this.setBackgroundColor(backgroundColor);
    }

    public void setDragSnapTextViewTextColor(int textColor) {
        this.textColor = textColor;
        this.setTextColor(textColor);
    }
}
