package com.miribex.styleinstabox.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import org.cyvirix.admanager.ButtonAdLoadSuccessListener;
import org.cyvirix.admanager.ButtonAdManagerInterface;

/**
 * The home button as a Facebook native ad: its icon and title on the button, its call to action
 * in the view button, and the AdChoices mark in the ad container (setViews).
 */
public class FacebookButtonAdManager implements ButtonAdManagerInterface {
    private final Context context;
    private final String placementId;
    private NativeAd nativeAd;
    private boolean success;
    private ButtonAdLoadSuccessListener listener;
    private ButtonAdManagerInterface next;
    private TextView viewButton;
    private FrameLayout adContainer;

    public FacebookButtonAdManager(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setViews(View viewButton, FrameLayout adContainer) {
        this.viewButton = (TextView) viewButton;
        this.adContainer = adContainer;
    }

    @Override
    public boolean getIsSuccess() {
        return success;
    }

    @Override
    public void loadAd() {
        final NativeAd ad = new NativeAd(context, placementId);
        ad.setAdListener(new AdListener() {
            @Override
            public void onError(Ad a, AdError error) {
                if (listener != null) {
                    listener.onFail();
                }
            }

            @Override
            public void onAdLoaded(Ad a) {
                nativeAd = ad;
                success = true;
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onAdClicked(Ad a) {
            }
        });
        ad.loadAd();
    }

    @Override
    public void showAd(Activity activity, ImageView adImageView, View adClickView, TextView adTextView) {
        if (nativeAd == null) {
            return;
        }
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adImageView);
        adTextView.setText(nativeAd.getAdTitle());
        if (viewButton != null) {
            viewButton.setText(nativeAd.getAdCallToAction());
            viewButton.setVisibility(View.VISIBLE);
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.addView(new AdChoicesView(activity, nativeAd));
            adContainer.setVisibility(View.VISIBLE);
        }
        nativeAd.unregisterView();
        nativeAd.registerViewForInteraction(adClickView);
    }

    @Override
    public void dispose() {
        if (nativeAd != null) {
            nativeAd.unregisterView();
        }
    }

    @Override
    public String getClassName() {
        return "FaceBookButtonAdManager";
    }

    @Override
    public void setButtonAdLoadSuccessListener(ButtonAdLoadSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void setIconStyle(IconStyle iconStyle) {
    }

    @Override
    public void setNextButtonAdManager(ButtonAdManagerInterface buttonAdManager) {
        next = buttonAdManager;
    }

    @Override
    public ButtonAdManagerInterface getNextButtonAdManager() {
        return next;
    }
}
