// Stand-in for the ad-statistics helper b.a.b.AdLoadTimer: times one ad load round of a placement;
// start() starts the clock, stop(boolean) stops it and logs the time.
package b.a.b;

import android.os.SystemClock;
import android.util.Log;

public class AdLoadTimer {
    private final String type;
    private final String platform;
    private final String part;
    private long start;

    public AdLoadTimer(String type, String platform, String part) {
        this.type = type;
        this.platform = platform;
        this.part = part;
    }

    public void start() {
        start = SystemClock.elapsedRealtime();
    }

    public void stop(boolean done) {
        Log.d("AdStat", type + " " + platform + " " + part + " " + (SystemClock.elapsedRealtime() - start) + " ms");
    }
}
