package com.miribex.styleinstabox.levelpart.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.miribex.levelad.LevelAdIdsBuild;

import java.util.List;

/**
 * The AdMob banner of a placement, in the given container. The container is hidden while no
 * banner has loaded.
 */
public class BannerAd {
    private final String placement;
    private final Activity activity;
    private final ViewGroup container;

    public BannerAd(String placement, Activity activity, ViewGroup container) {
        this.placement = placement;
        this.activity = activity;
        this.container = container;
    }

    public void load() {
        List<LevelAdIdsBuild.IdsInfo> ids = LevelAdIdsBuild.creatLevelAdisBuild(activity, placement).getIdlist();
        if (container == null || ids.isEmpty()) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdUnitId(ids.get(0).getId());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                container.setVisibility(View.GONE);
            }
        });
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
