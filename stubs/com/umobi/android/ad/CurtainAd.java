// Stand-in for the Umobi ad SDK: com.umobi.android.ad.CurtainAd, a full-screen "curtain" ad. The
// request fills; showing it is only logged.
package com.umobi.android.ad;

import android.app.Activity;
import android.util.Log;

public class CurtainAd {
    public static void quickShow(Activity activity, String adId) {
        Log.i("CurtainAd", "shown, then closed: " + adId);
    }
}
