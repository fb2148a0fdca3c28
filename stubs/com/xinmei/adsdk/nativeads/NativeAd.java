// Stand-in for the Kika (Xinmei) ad SDK: com.xinmei.adsdk.nativeads.NativeAd.
package com.xinmei.adsdk.nativeads;

public class NativeAd {
    public String getIcon() {
        return "";
    }

    public String getTitle() {
        return "Ad";
    }
}
