package com.miribex.bestsquare.activity.part;

import android.widget.RelativeLayout;

public class BestDoubleBlurAdjustView extends RelativeLayout {
	/**
	 * This constructor is protected and passes a null context, so only subclasses or code in this
	 * package can use it.
	 */
	protected BestDoubleBlurAdjustView() {
		super(null);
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
