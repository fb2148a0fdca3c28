package com.miribex.styleinstabox.activity.part;

import org.cyvirix.lib.resource.WBRes;

/** The vignette ("shot") bar's listener, handed to the filter bars beside the filter listener. */
public class Bar_BMenu_Vignette {

    public interface OnShotBarViewListener {
        void onShotBarDisappear();

        void resourceShotChanged(WBRes res, String type, int count, int pos);
    }
}
