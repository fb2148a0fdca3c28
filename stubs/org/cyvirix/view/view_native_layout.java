// Stand-in for the native-ad mediation layout of the old ad library: org.cyvirix.view.view_native_layout.
// Every request fills: loadAd shows the first ad source added (the sources are views) and reports it
// loaded.
package org.cyvirix.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.cyvirix.libnativemanager.NatvieAdManagerInterface;

import java.util.ArrayList;
import java.util.List;

public class view_native_layout extends FrameLayout {
    private final List<NatvieAdManagerInterface> managers = new ArrayList<>();
    private OnNativeAdListener listener;
    private boolean hasAd;

    public view_native_layout(Context context) {
        super(context);
    }

    public void addAdManager(NatvieAdManagerInterface manager) {
        if (manager != null) {
            managers.add(manager);
        }
    }

    public void setBigImageLightShow(boolean show) {
    }

    public void setAdState(NatvieAdManagerInterface.ADState state) {
    }

    public void setIsLoop(boolean loop) {
    }

    public void setNatvieAdManagerlayoutInterface(OnNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (NatvieAdManagerInterface manager : managers) {
                    if (manager instanceof View) {
                        removeAllViews();
                        addView((View) manager);
                        hasAd = true;
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                        return;
                    }
                }
                if (listener != null) {
                    listener.onAdFailed("no ad");
                }
            }
        });
    }

    public boolean hasAd() {
        return hasAd;
    }

    public void showAd() {
        setVisibility(VISIBLE);
    }

    public void dispose() {
        removeAllViews();
        hasAd = false;
    }

    public interface OnNativeAdListener {
        void onAdLoaded();

        void onAdFailed(String message);
    }
}
