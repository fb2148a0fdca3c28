// Stand-in for the Kika (Xinmei) ad SDK: com.xinmei.adsdk.nativeads.NativeAdListener.
package com.xinmei.adsdk.nativeads;

public class NativeAdListener {
    public interface RequestAdListener {
        void onFailure(String message, int code);

        void onSuccess(NativeAd nativeAd);
    }

    public interface NativeAdClickedListener {
        void onAdClicked(String placement);

        void onAdOpened(String placement);
    }
}
