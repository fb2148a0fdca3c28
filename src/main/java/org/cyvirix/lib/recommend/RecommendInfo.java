package org.cyvirix.lib.recommend;

import android.app.Activity;
import android.os.Build;

import java.util.Locale;

/** What a recommendation request tells the server about this app and device. */
public class RecommendInfo {

    private final String appName;
    private final String packageName;
    private int statue;

    public RecommendInfo(Activity activity, String appName) {
        this.appName = appName;
        this.packageName = activity.getPackageName();
    }

    /** The kind of list asked for (the home button asks for 2). */
    public void setStatue(int statue) {
        this.statue = statue;
    }

    public int getStatue() {
        return statue;
    }

    public String getAppName() {
        return appName;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public String getPhoneModel() {
        return Build.MODEL;
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getPackageName() {
        return packageName;
    }
}
