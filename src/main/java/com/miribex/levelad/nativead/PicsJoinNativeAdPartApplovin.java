/*
 * AppLovin MAX native ad. loadAd discards any previous loader and ad, creates a MaxNativeAdLoader
 * for the unit id and keeps the delivered MaxAd, reporting to the listener passed in. showAd
 * builds a MaxNativeAdView from the given layout, has the loader render the kept ad into it,
 * places it in the container and logs an impression through AdImpressionStat. Both the loader and
 * the ad must still be held to show, so a dispose between load and show leaves nothing to display.
 */
package com.miribex.levelad.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import b.a.b.AdImpressionStat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.miribex.adlib.R;

public class PicsJoinNativeAdPartApplovin extends INativeAd {



    /**
     * Set by loadAd and cleared by dispose. It is filled from the activity's application context
     * when it is null at show time.
     */
    private Context mContext;
    private MaxAd mLoadedNativeAd;


    private MaxNativeAdLoader nativeAdLoader;

    public PicsJoinNativeAdPartApplovin(String pid) {
        this.mPid = pid;
    }

    /**
     * The layout must contain views with the ids bound here. Media goes into media_view_container
     * rather than a MediaView.
     */
    private MaxNativeAdView populateUnifiedNativeAdView(Activity activity,int layout) {
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(layout)
                .setTitleTextViewId(R.id.ad_headline)
                .setBodyTextViewId(R.id.ad_body)
                .setIconImageViewId(R.id.ad_app_icon)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setCallToActionButtonId(R.id.ad_call_to_action)
                .build();

        try {
            if (mContext == null)
                mContext = activity.getApplicationContext();
        }
        catch(Exception ex)
        {

        }
        MaxNativeAdView maxNativeAdView = new MaxNativeAdView( binder, mContext );

        return maxNativeAdView;
    }

    @Override
    public void loadAd(Context activity, onIntAdLoadListener listener) {
        // Clearing first destroys any earlier loader and ad, so each call starts from an empty
        // state.
        dispose();
        mContext=activity;
        nativeAdLoader = new MaxNativeAdLoader(mPid,activity);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@Nullable MaxNativeAdView maxNativeAdView, MaxAd ad) {
                super.onNativeAdLoaded(maxNativeAdView, ad);
                // Kept for showAd and dispose. A later load replaces it only after dispose has
                // destroyed the old one.
                mLoadedNativeAd=ad;
                if(listener!=null)
                    listener.loadSuccess(PicsJoinNativeAdPartApplovin.this);

            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                super.onNativeAdLoadFailed(adUnitId, error);
                if(listener!=null)
                    listener.loadFailed(PicsJoinNativeAdPartApplovin.this,0);
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
                super.onNativeAdClicked(ad);
            }
        });
        nativeAdLoader.loadAd();
    }


    @Override
    public void dispose() {
        if(nativeAdLoader!=null)
        {
            // The ad is released through the loader before the loader itself is destroyed and
            // dropped.
            if(mLoadedNativeAd!=null)
                nativeAdLoader.destroy(mLoadedNativeAd);
            nativeAdLoader.destroy();
            nativeAdLoader=null;
        }
        mLoadedNativeAd=null;
        mContext=null;
    }

    /**
     * Always true, whatever setAllowedLoad was given.
     */
    @Override
    public boolean allowedLoad() {
        return true;
    }

    @Override
    public String getClassname() {
        return null;
    }

    @Override
    public boolean initallow() {
        return false;
    }

    @Override
    public int getShowPriority() {
        return 0;
    }

    @Override
    public void setOnIntAdLoadListener(onIntAdLoadListener listener) {

    }

    @Override
    public void showAd(Activity activity, ViewGroup content, int layoutid, onIntAdShowListener listener) {
        // Calling showAd before an ad has been loaded reports onAdNull.
        if(nativeAdLoader==null || mLoadedNativeAd==null)
        {
            if(listener!=null)
                listener.onAdNull();
            return;
        }
        MaxNativeAdView adView=populateUnifiedNativeAdView(activity,layoutid);
        if(adView!=null)
        {
            // The loader fills the new view with the kept ad before the view is attached to the
            // container.
            nativeAdLoader.render(adView,mLoadedNativeAd);
            content.removeAllViews();
            content.addView(adView);
            if(listener!=null)
                listener.onAdImpressing();

            try {
                if (mContext == null)
                    mContext = activity.getApplicationContext();
            }
            catch(Exception ex)
            {

            }
            // Logged after the view is attached and onAdImpressing has fired, with the same MaxAd
            // that was rendered.
            AdImpressionStat.logImpression(mContext, mLoadedNativeAd);
        }
    }

    @Override
    public void showAd(onIntAdShowListener listener) {

    }
}
