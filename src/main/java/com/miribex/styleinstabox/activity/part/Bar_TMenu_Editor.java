/*
 * Wraps the bar_tmenu_editor layout in a FrameLayout that fills its parent; both constructors run
 * the same inflation.
 */
package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.miribex.styleinstabox.R;

public class Bar_TMenu_Editor extends FrameLayout {

	public Bar_TMenu_Editor(Context context) {
		super(context);
		init(context);
	}
	
	public Bar_TMenu_Editor(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(layoutParams);
		// Inflating with a null root drops the XML root's layout params, so the child gets the
		// MATCH_PARENT params passed to addView below.
		View view = LayoutInflater.from(context).inflate(R.layout.bar_tmenu_editor, null);
		this.addView(view, layoutParams);
	}

}
