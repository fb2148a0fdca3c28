// Stand-in for the Mobvista app-wall SDK wrapper: org.cyvirix.lib_mobvista.MobvistaAppWall. The wall
// fills; opening it is only logged.
package org.cyvirix.lib_mobvista;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class MobvistaAppWall {
    public static void preload(String unitId) {
    }

    public static void bind(Activity activity, Object layout, View entry, String unitId) {
    }

    public static void open(Activity activity, String unitId) {
        Log.i("MobvistaAppWall", "opened, then closed: " + unitId);
    }

    public static void openAppWall(Activity activity, String unitId) {
        open(activity, unitId);
    }
}
