package com.miribex.bestsquare.activity.part;

import android.content.Context;
import android.widget.RelativeLayout;

public class BestDoubleBlurAdjustView extends RelativeLayout {
	/**
	 * This constructor is protected, so only subclasses or code in this package can use it.
	 */
	protected BestDoubleBlurAdjustView(Context context) {
		super(context);
	}
	
	DoubleBlurAdjustListener listener;

	/**
	 * Sets the view listener
	 *
	 * @param listener
	 *            View listener
	 */
	public void setOnDoubleBlurAdjustViewListener(DoubleBlurAdjustListener listener) {
		this.listener = listener;


	}


	public interface DoubleBlurAdjustListener {}
}
