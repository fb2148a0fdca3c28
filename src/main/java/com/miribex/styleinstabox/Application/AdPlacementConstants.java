package com.miribex.styleinstabox.Application;

/** The ad placements of the old home screen (Main3Activity) and its recommend button. */
public class AdPlacementConstants {
    /** The distribution channel the recommend server is told. */
    public static final String CHANNEL = "google_play";

    public static final String APPWALL_ID = "home_appwall";
    public static final String APPWALL_UNIT_ID = "home_appwall_unit";

    public static final String BUTTON_PRIMARY_ID = "home_button_primary";
    public static final String BUTTON_SECONDARY_ID = "home_button_secondary";

    public static final String TOP_DAP_ID = "home_top_dap";
    public static final String TOP_PUBNATIVE_ID = "home_top_pubnative";
    public static final String TOP_YEAHMOBI_ID = "home_top_yeahmobi";

    public static final String EXIT_DAP_ID = "home_exit_dap";
    public static final String EXIT_TALBENIX_ID = "home_exit_talbenix";
    public static final String EXIT_PUBNATIVE_ID = "home_exit_pubnative";
    public static final String EXIT_YEAHMOBI_ID = "home_exit_yeahmobi";
}
