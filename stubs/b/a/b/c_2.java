// Stand-in for the ad-statistics helper b.a.b.c_2 (obfuscated): times one ad load round of a
// placement; b() starts the clock, a(boolean) stops it and logs the time.
package b.a.b;

import android.os.SystemClock;
import android.util.Log;

public class c_2 {
    private final String type;
    private final String platform;
    private final String part;
    private long start;

    public c_2(String type, String platform, String part) {
        this.type = type;
        this.platform = platform;
        this.part = part;
    }

    public void b() {
        start = SystemClock.elapsedRealtime();
    }

    public void a(boolean done) {
        Log.d("AdStat", type + " " + platform + " " + part + " " + (SystemClock.elapsedRealtime() - start) + " ms");
    }
}
