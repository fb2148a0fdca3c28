/*
 * AdMob-backed native ad. loadAd builds an AdLoader from the stored context and unit id, posts the
 * request to the main thread, keeps the delivered NativeAd, sets the success or failure flag and
 * notifies the load listener. showAd later inflates the given layout on the main thread, binds the
 * kept ad's assets into it and replaces the container's children. Clicks during display go to the
 * stored show listener. The timeout and click behaviour come from LevelTestGroupUtils, keyed by
 * "admob_native".
 */
package com.miribex.levelad.nativead;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.miribex.adlib.R;
import com.miribex.levelad.LevelTestGroupUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class NativeAdPartAdmob extends INativeAd {

    private static final String TAG = "partadmobnative";
    String mediationAdapterClassName = "";
    /**
     * The only ad currently held. Each successful load replaces it, and dispose clears it.
     */
    private NativeAd nativeAd;
    private Context mContext;

    @Override
    public String getClassname() {
        return "admob_native";
    }

    @Override
    public boolean initallow() {
        return true;
    }

    @Override
    public int getShowPriority() {
        return 1;
    }


    /**
     * Load permission is fixed here from initallow(), which returns true, so loadAd proceeds
     * unless setAllowedLoad(false) is called later.
     */
    public NativeAdPartAdmob(Context mContext, String pid) {
        this.mContext = mContext;
        this.mPid = pid;
        setAllowedLoad(initallow());
    }

    @Override
    public void setOnIntAdLoadListener(onIntAdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd(Context activity, onIntAdLoadListener listener) {
        if (!this.allowedLoad())
            return;
        // Uses the context from the constructor or from the last showAd, not the activity
        // argument.
        AdLoader.Builder builder = new AdLoader.Builder(mContext, mPid);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                // The previous ad is destroyed before it is replaced, so at most one NativeAd is
                // held at a time.
                if (NativeAdPartAdmob.this.nativeAd != null)
                    NativeAdPartAdmob.this.nativeAd.destroy();
                Log.d(TAG, "intad_part_admob: loaded");
                setLoadSuccess(true);
                NativeAdPartAdmob.this.nativeAd = nativeAd;
                if(listener!=null)
                    listener.loadSuccess(NativeAdPartAdmob.this);
            }
        });
        // Ad events from the loader. Clicks are forwarded to showlistener, which showAd sets, so
        // clicks before any show are only logged.
        AdLoader adLoader = builder.withAdListener(new AdListener() {

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.d(TAG, "onAdClicked: ");
                if(showlistener!=null)
                    showlistener.onClicked();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d(TAG, "onAdClosed: ");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d(TAG, "intad_part_admob: loadError:" + loadAdError.getMessage());
                // Sets the failure flag so that a pending timeout does not report a second
                // failure.
                setLoadFailed(true);
                if(listener!=null)
                    listener.loadFailed(NativeAdPartAdmob.this, 0);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.d(TAG, "onAdImpression: ");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d(TAG, "onAdOpened: ");
            }
        }).build();
        // The request is posted to the main looper, so loadAd itself may be called from any
        // thread.
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "intad_part_admob: request");
                        adLoader.loadAd(new AdRequest.Builder().build());
                    }
                });
    }

    /**
     * Binds asset views by id. The layout passed to showAd must therefore have a NativeAdView root
     * containing ad_media, ad_headline, ad_body, ad_call_to_action and ad_app_icon, with matching
     * view types.
     */
    private void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the ad asset views.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        // The headline is guaranteed to be in every NativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the body's space in the layout, while a missing icon below uses GONE
            // and collapses its space.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // The ad is registered with the view last, after all assets are filled in.
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void showAd(Activity activity, ViewGroup content, @LayoutRes int layoutid, onIntAdShowListener listener) {
        // Stored before the null check, so the newest show listener receives click events from the
        // loaded ad.
        this.showlistener = listener;
        if (nativeAd == null) {
            if(listener!=null)
                listener.onAdNull();
            return;
        }
        Log.e("native admob", "show1:" + System.currentTimeMillis());
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // From here on, mContext is the application context, which later loads
                            // and the LevelTestGroupUtils lookups use.
                            mContext = activity.getApplicationContext();
                            // Inflated with no parent and added after removeAllViews, so the
                            // container ends up holding only this ad view.
                            NativeAdView adView = (NativeAdView) LayoutInflater.from(mContext).inflate(layoutid, null);
                            populateUnifiedNativeAdView(nativeAd, adView);
                            content.removeAllViews();
                            content.addView(adView);
                            // onAdImpressing fires once the view is attached, not from the SDK's
                            // impression callback.
                            if (listener != null)
                                listener.onAdImpressing();

                            // isShowCoverViewApplovin returns false for every ad, so addCoverView
                            // is not reached.
                            if (isShowCoverViewApplovin(nativeAd)) {
                                addCoverView(content);
                            }
                            Log.e("native admob", "show2:" + System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void showAd(onIntAdShowListener listener) {

    }

    private boolean isShowCoverViewApplovin(NativeAd nativeAd) {
        return false;
    }


    private void addCoverView(ViewGroup rootView) {
    }


    @Override
    protected boolean getDissmissWhenClicked() {
        // A positive stored value for "admob_native" means true; zero or a negative value means
        // false.
        return LevelTestGroupUtils.getDismissWhenClose(mContext, getClassname()) > 0;
    }

    @Override
    protected boolean getReloadWhenClicked() {
        return LevelTestGroupUtils.getReloadWhenClose(mContext, getClassname()) > 0;
    }

    @Override
    public void dispose() {
        // After this, showAd reports onAdNull until another load succeeds.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }



    @Override
    protected int getTimeOutTime() {
        // The value is read on each call, and setupTimeOut uses it as seconds.
        int res=LevelTestGroupUtils.getOverTime(mContext,getClassname());
        Log.d(TAG, "getTimeOutTime: "+res);
        return res;
    }
}
