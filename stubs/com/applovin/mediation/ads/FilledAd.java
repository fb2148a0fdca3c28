// Stand-in for the AppLovin MAX SDK: the ad object MAX hands to its listeners (every request fills).
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;

public class FilledAd implements MaxAd {
    private final String adUnitId;

    public FilledAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        return "AppLovin";
    }

    @Override
    public String getNetworkPlacement() {
        return adUnitId;
    }
}
