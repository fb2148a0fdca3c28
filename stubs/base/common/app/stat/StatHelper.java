// Stand-in for the statistics helper of the object-remover module's base library:
// base.common.app.stat.StatHelper. Events go to logcat.
package base.common.app.stat;

import android.util.Log;

public class StatHelper {
    public static void logEvent(String event) {
        Log.d("StatHelper", event);
    }
}
