package com.miribex.bestsquare.activity.part;

import android.widget.RelativeLayout;

public class BestBlurAdjustView extends RelativeLayout {

	public interface BlurAdjustListener {
	}

	/**
	 * Only stored here. No code in this view calls it.
	 */
	BlurAdjustListener listener;

	protected BestBlurAdjustView() {
		super(null);
	}

	public void setOnBlurAdjustViewListener(BlurAdjustListener listener) {
		this.listener = listener;
	}
}
