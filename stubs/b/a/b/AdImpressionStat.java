// Stand-in for the ad-statistics helper b.a.b.AdImpressionStat: reports an AppLovin impression.
package b.a.b;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;

public class AdImpressionStat {
    public static void logImpression(Context context, MaxAd ad) {
        Log.d("AdStat", "impression " + (ad == null ? null : ad.getNetworkName()));
    }
}
