package com.valvatec.ui;

import android.util.Log;

/** The addresses the privacy dialogs link to, set by the host before it shows one. */
public class PrivacyLinks {
    public static String termsUrl;
    public static String privacyUrl;

    /** Records a tap on a policy link. */
    public static void track(String action) {
        Log.i("PrivacyLinks", "policy link " + action);
    }
}
