// Stand-in for the Kika (Xinmei) ad SDK: com.xinmei.adsdk.nativeads.NativeAd. The icon address a
// filled ad carries is the system property "ad.icon.url" (a picture on this machine's server;
// empty when unset, which leaves the ad without an icon).
package com.xinmei.adsdk.nativeads;

public class NativeAd {
    public String getIcon() {
        return System.getProperty("ad.icon.url", "");
    }

    public String getTitle() {
        return "Ad";
    }
}
