package com.miribex.bestsquare.ad;

/** Callbacks of the square-fit editor's ad. */
public class AdLoader {

    public interface OnAdClickListener {
        void onAdClick();
    }
}
