package com.miribex.bestsquare.activity.part;

import android.widget.RelativeLayout;

/**
 * Holds a MosaicAdjustListener set through setOnMosaicAdjustViewListener; the listener interface
 * declares no methods.
 */
public class BestMosaicAdjustView extends RelativeLayout {
	protected BestMosaicAdjustView() {
		super(null);
	}
	MosaicAdjustListener listener;

	/**
	 * Sets the view listener
	 *
	 * @param listener
	 *            View listener
	 */
	public void setOnMosaicAdjustViewListener(MosaicAdjustListener listener) {
		this.listener = listener;


	}


	public interface MosaicAdjustListener {}
}
