package com.miribex.styleinstabox.ad;

import android.content.Context;

import org.cyvirix.admanager.KikaButtonAdManager;

/** The home button's second icon ad: a Kika native ad under the secondary placement. */
public class SecondaryButtonAdManager extends KikaButtonAdManager {
    public SecondaryButtonAdManager(Context context, String placementId) {
        super(context, placementId);
    }
}
