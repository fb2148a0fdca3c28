// Stand-in for Firebase Remote Config: com.google.firebase.remoteconfig.FirebaseRemoteConfig, with
// the obfuscated members the code calls: f() = getInstance, c(long) = fetch, d() = activate,
// h(key) = getString, u(settings) = setConfigSettings, v(xml) = setDefaults. It answers from the
// defaults XML the app hands it; a fetch completes with nothing new.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static Context appContext;

    private final Map<String, String> values = new HashMap<>();

    public static FirebaseRemoteConfig f() {
        return INSTANCE;
    }

    /** FirebaseApp.initializeApp as the old code calls it. */
    public static void a(Context context) {
        appContext = context.getApplicationContext();
    }

    public Task<Void> c(long minimumFetchIntervalInSeconds) {
        return Tasks.forResult(null);
    }

    public Task<Boolean> d() {
        return Tasks.forResult(false);
    }

    public String h(String key) {
        synchronized (values) {
            String value = values.get(key);
            return value == null ? "" : value;
        }
    }

    public void u(FirebaseRemoteConfigSettings settings) {
    }

    public void v(int defaultsXmlResId) {
        Map<String, String> defaults = new HashMap<>();
        try (XmlResourceParser parser = context().getResources().getXml(defaultsXmlResId)) {
            String tag = null;
            String key = null;
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (e == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (e == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    defaults.put(key, parser.getText().trim());
                } else if (e == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad defaults xml", e);
        }
        synchronized (values) {
            values.putAll(defaults);
        }
    }

    private static Context context() throws Exception {
        if (appContext == null) {
            appContext = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        }
        return appContext;
    }
}
