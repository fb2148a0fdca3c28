package com.miribex.styleinstabox.ad;

import android.content.Context;

import org.cyvirix.admanager.KikaButtonAdManager;

/** The home button's first icon ad: a Kika native ad under the primary placement. */
public class PrimaryButtonAdManager extends KikaButtonAdManager {
    public PrimaryButtonAdManager(Context context, String placementId) {
        super(context, placementId);
    }
}
