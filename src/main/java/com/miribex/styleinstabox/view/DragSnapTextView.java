/*
 * Holds one label's text and background colour in fields as well as applying them to the view, so
 * the getters can return the colours later for redrawing the label elsewhere.
 */
package com.miribex.styleinstabox.view;

import android.content.Context;
import android.widget.TextView;

/**
 * 标签
 */
public class DragSnapTextView extends TextView
{
	/**
	 * Set only through the constructor and the setters below, which also apply the colour, so the
	 * field and the view's colour stay in step.
	 */
	private int mTextColor;
	private int mBackgroundColor;

	public void setDragSnapTextViewTextColor(int textcolor) {
		this.mTextColor = textcolor;
		setTextColor(textcolor);
	}

	public int getDragSnapTextViewTextColor() {
		return mTextColor;
	}

	public void setDragSnapTextViewTextBackgroundColor(int backgroundcolor) {
		this.mBackgroundColor = backgroundcolor;
		setBackgroundColor(backgroundcolor);
	}

	public int getDragSnapTextViewTextBackgroundColor() {
		return mBackgroundColor;
	}

	public DragSnapTextView(Context context, int mTextColor, int mBackgroundColor)
	{
		super(context);
		this.mTextColor = mTextColor;
		this.mBackgroundColor = mBackgroundColor;
		setTextColor(mTextColor);
		setBackgroundColor(mBackgroundColor);
	}
}
