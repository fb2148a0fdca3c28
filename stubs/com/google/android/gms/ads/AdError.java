// Stand-in for the Google Mobile Ads SDK (AdMob): com.google.android.gms.ads.AdError. Never reported, as
// every request fills.
package com.google.android.gms.ads;

public class AdError {
    public String getMessage() {
        return "";
    }
}
