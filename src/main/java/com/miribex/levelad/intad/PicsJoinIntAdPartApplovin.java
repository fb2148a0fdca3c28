/*
 * Wraps an AppLovin MAX interstitial behind the PicsJoinIntAd contract. loadAd builds a
 * MaxInterstitialAd for the stored placement id, attaches a listener on the main thread and starts
 * loading. Success or failure goes to the load listener passed in. showAd stores its listener in a
 * field that the same MAX listener reads, so display, close, click and display-failure events are
 * forwarded only after showAd has been called on this instance.
 */
package com.miribex.levelad.intad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

public class PicsJoinIntAdPartApplovin extends PicsJoinIntAd {


    private MaxInterstitialAd mInterstitialAd;

    PicsJoinIntAd.OnIntAdShowListener mAdShowListener;

    String mediationAdapterClassName = "";

    private Handler handler = new Handler();

    /**
     * Stores the placement id in the inherited mPid, which loadAd passes to MaxInterstitialAd as
     * its ad unit id.
     */
    public PicsJoinIntAdPartApplovin(String pid) {
        mPid = pid;
    }


    @Override
    public void loadAd(Activity activity, PicsJoinIntAd.OnIntAdLoadListener listener) {

        // A new MaxInterstitialAd is created on every call; the previous one is destroyed and replaced. showAd
        // only ever checks and shows the latest instance.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        mInterstitialAd = new MaxInterstitialAd(mPid, activity);

        // Listener setup and the MAX load run in a runnable posted to the main looper, so loadAd
        // returns before loading starts, even when called from the main thread.
        final Runnable runnable = new Runnable() {
            public void run() {
                MaxAdListener adListener = new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        Log.d("partapplovin", "intad_part_applovin: loaded");
                        String name = ad.getAdUnitId();
                        name = ad.getNetworkName();
                        name = ad.getNetworkPlacement();
                        // Of the values read from the loaded ad, only this field keeps one; the
                        // local name is overwritten each time.
                        mediationAdapterClassName = ad.getNetworkName();
                        if(listener!=null)
                        {
                            listener.loadSuccess(PicsJoinIntAdPartApplovin.this);
                        }

                    }


                    @Override
                    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                        error.getWaterfall();
                        Log.d("partapplovin", "intad_part_applovin: loadError:" + error.getAdLoadFailureInfo());
                        if(listener!=null)
                        {
                            // Failure is reported with error code 0 whatever the MAX error was;
                            // the failure detail goes only to the log.
                            listener.loadFailed(PicsJoinIntAdPartApplovin.this, 0);
                        }
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                        Log.d("partapplovin", "intad_part_applovin: showed");
                        // mAdShowListener is set by showAd, so display events before any showAd
                        // call reach no one.
                        if(mAdShowListener!=null)
                        {
                            mAdShowListener.onAdShowed(PicsJoinIntAdPartApplovin.this);
                        }
                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        if(mAdShowListener!=null)
                        {
                            mAdShowListener.onAdClose(PicsJoinIntAdPartApplovin.this);
                        }
                    }

                    @Override
                    public void onAdClicked(final MaxAd ad) {
                        if(mAdShowListener!=null)
                        {
                            mAdShowListener.onClicked(PicsJoinIntAdPartApplovin.this);
                        }
                    }

                    @Override
                    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                        if(mAdShowListener!=null)
                        {
                            mAdShowListener.onAdShowFail(PicsJoinIntAdPartApplovin.this);
                        }
                    }
                };

                // MAX Ad Listener
                mInterstitialAd.setListener(adListener);

                // Load the first ad
                mInterstitialAd.loadAd();
            }
        };

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);


    }

    @Override
    public void showAd(Activity activity, OnIntAdShowListener listener) {

        // Stored before showing so the MAX callbacks created in loadAd can reach this listener.
        mAdShowListener = listener;

        // The two checks are exclusive: an ad that is absent or not ready gets onAdNull and
        // nothing is shown, and a ready ad is shown.
        if (mInterstitialAd == null || !mInterstitialAd.isReady()) {
            mAdShowListener.onAdNull(this);
        }

        if (mInterstitialAd != null && mInterstitialAd.isReady()) {
            mInterstitialAd.showAd();
        }
    }


}
