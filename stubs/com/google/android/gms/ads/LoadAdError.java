// Stand-in for the Google Mobile Ads SDK (AdMob): com.google.android.gms.ads.LoadAdError.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
