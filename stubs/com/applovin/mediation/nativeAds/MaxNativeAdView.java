// Stand-in for the AppLovin MAX SDK: com.applovin.mediation.nativeAds.MaxNativeAdView: the binder's
// layout, whose text views the loader fills with the word "Ad".
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true);
    }

    void fill() {
        int[] ids = {binder.titleTextViewId, binder.bodyTextViewId, binder.callToActionButtonId};
        for (int id : ids) {
            if (findViewById(id) instanceof TextView) {
                ((TextView) findViewById(id)).setText("Ad");
            }
        }
    }
}
