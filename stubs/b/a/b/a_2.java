// Stand-in for the ad-statistics helper b.a.b.a_2 (obfuscated): reports an AppLovin impression.
package b.a.b;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;

public class a_2 {
    public static void a(Context context, MaxAd ad) {
        Log.d("AdStat", "impression " + (ad == null ? null : ad.getNetworkName()));
    }
}
