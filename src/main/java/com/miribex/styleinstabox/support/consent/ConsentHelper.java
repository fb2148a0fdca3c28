package com.miribex.styleinstabox.support.consent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks once for consent to personalised ads; the answer is kept.
 */
public class ConsentHelper {
    private static final String PREFS = "ad_consent";

    public static boolean shouldShow(Context context) {
        return !context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).contains("personalized");
    }

    public static void show(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Can we use your data to show you ads that fit you better?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        save(activity, true);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        save(activity, false);
                    }
                })
                .show();
    }

    private static void save(Context context, boolean personalized) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("personalized", personalized).apply();
    }
}
