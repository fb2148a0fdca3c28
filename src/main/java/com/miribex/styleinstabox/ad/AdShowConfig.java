package com.miribex.styleinstabox.ad;

import android.content.Context;

import org.cyvirix.lib.util.PreferencesUtil;

/** The remote ad settings of the old home screen, kept in the preferences. */
public class AdShowConfig {
    private static final String FILE = "ad_show_config";
    private static AdShowConfig instance;

    public static synchronized AdShowConfig getInstance() {
        if (instance == null) {
            instance = new AdShowConfig();
        }
        return instance;
    }

    public void setHomeTopAdShow(Context context, String value) {
        PreferencesUtil.save(context, FILE, "home_top_ad_show", value);
    }

    public void setHomeExitAdShow(Context context, String value) {
        PreferencesUtil.save(context, FILE, "home_exit_ad_show", value);
    }

    public void setHomeButtonAdShow(Context context, String value) {
        PreferencesUtil.save(context, FILE, "home_button_ad_show", value);
    }

    public void setFilterAdjust(Context context, String value) {
        PreferencesUtil.save(context, FILE, "all_Filter_Adjust", value);
    }

    /** The order of the home button's ad chain ("1", "2", "3"; others as "3"); "0" before any is set. */
    public String getButtonAdMode(Context context) {
        String mode = PreferencesUtil.get(context, FILE, "home_button_ad_show");
        return mode == null ? "0" : mode;
    }
}
