// Stand-in for the Kika (Xinmei) ad SDK: com.kika.pluto.ad.b (obfuscated): a(setting, listener) requests a native
// ad (every request fills), a(ad, view, listener) binds its clicks, a(ad) releases it.
package com.kika.pluto.ad;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.xinmei.adsdk.nativeads.ADFactory;
import com.xinmei.adsdk.nativeads.NativeAd;
import com.xinmei.adsdk.nativeads.NativeAdListener;

public class b {
    public static void a(ADFactory.ADRequestSetting setting, final NativeAdListener.RequestAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(new NativeAd());
            }
        });
    }

    public static void a(NativeAd ad, View view, NativeAdListener.NativeAdClickedListener listener) {
    }

    public static void a(NativeAd ad) {
    }
}
