package com.miribex.styleinstabox.levelpart.ads;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.miribex.levelad.LevelAdIdsBuild;
import com.miribex.styleinstabox.ad.AdConfigStore;

import java.util.List;
import java.util.Random;

/**
 * The AdMob app-open ad of a placement. show() puts a loaded ad over the activity given last, as
 * often as the stored show rate and interval allow, and loads the next one when it closes.
 */
public class AppOpenAd {
    private final String placement;
    private final Application application;
    private com.google.android.gms.ads.appopen.AppOpenAd ad;
    private Activity activity;
    private boolean isLoading;
    private boolean isShowing;
    private long lastShowTime;

    public AppOpenAd(String placement, Application application) {
        this.placement = placement;
        this.application = application;
    }

    public void load() {
        if (ad != null || isLoading) {
            return;
        }
        String id = AdConfigStore.getAdIds(application).split(",")[0].trim();
        if (id.isEmpty()) {
            List<LevelAdIdsBuild.IdsInfo> ids = LevelAdIdsBuild.creatLevelAdisBuild(application, placement).getIdlist();
            if (ids.isEmpty()) {
                return;
            }
            id = ids.get(0).getId();
        }
        isLoading = true;
        com.google.android.gms.ads.appopen.AppOpenAd.load(application, id, new AdRequest.Builder().build(),
                com.google.android.gms.ads.appopen.AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                new com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.appopen.AppOpenAd loaded) {
                        isLoading = false;
                        ad = loaded;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        isLoading = false;
                    }
                });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (isShowing || activity == null) {
            return;
        }
        if (ad == null) {
            load();
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastShowTime < AdConfigStore.getIntervalTime(application) * 1000L
                || new Random().nextInt(100) >= AdConfigStore.getShowRate(application)) {
            return;
        }
        isShowing = true;
        lastShowTime = now;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                ad = null;
                isShowing = false;
                load();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                ad = null;
                isShowing = false;
                load();
            }
        });
        ad.show(activity);
    }
}
