package com.miribex.bestsquare.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/** The ad the square-fit editor shows before its shape backgrounds; a click on it is reported. */
public class AdManager {
    private AdView adView;
    private boolean loaded = false;
    private AdLoader.OnAdClickListener clickListener;

    public void load(Context context) {
        adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
            }

            @Override
            public void onAdClicked() {
                if (clickListener != null) {
                    clickListener.onAdClick();
                }
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void setOnAdClickListener(AdLoader.OnAdClickListener listener) {
        this.clickListener = listener;
    }

    /** Shows the loaded ad in a dialog; false when none has loaded. */
    public boolean showAd(Activity activity) {
        if (!loaded || adView.getParent() != null) {
            return false;
        }
        new AlertDialog.Builder(activity).setView(adView).setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(d -> ((android.view.ViewGroup) adView.getParent()).removeView(adView)).show();
        return true;
    }
}
