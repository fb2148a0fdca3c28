/*
 * A RelativeLayout holding a native ad reference that, when detached from the window, passes that
 * ad to b.a and clears its loaded flag.
 */
package org.cyvirix.kikaad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.xinmei.adsdk.nativeads.NativeAd;

public class KikaNativeAdView extends RelativeLayout {

    private String mTag = "";

    private boolean mLoaded = false;
    private int mState = 0;

    private NativeAd kikaNativeAd;

    public KikaNativeAdView(Context context) {
        super(context);
    }

    public KikaNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KikaNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the superclass detach and passes kikaNativeAd as stored; none of these
        // members ever assign it.
        com.kika.pluto.ad.b.a(kikaNativeAd);
        mLoaded = false;
    }


}
