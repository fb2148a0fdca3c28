package org.cyvirix.lib.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.cyvirix.lib.ad.AdManager;
import org.cyvirix.lib.feedback.Feedback;
import org.cyvirix.lib.otherapp.OtherApp;
import org.cyvirix.lib.sysutillib.PreferencesUtil;

/**
 * Asks the user to rate the app in the market. Until the user has rated, every fifth use of an
 * entry (active2) shows the prompt instead of going on.
 */
public class RateAgent {

    static final String FILE = "rate_agent";
    static final int EVERY = 5;

    public static boolean isRated(Context context) {
        return PreferencesUtil.get(context, FILE, "rated") != null;
    }

    /** The rate prompt: Rate opens the market page and counts as rated. */
    public static void showRate(Context context) {
        dialog(context, null).show();
    }

    /**
     * Counts one use; on every fifth use before rating, shows the prompt (with a Feedback button
     * when feedback is given) and answers true, so the caller stops.
     */
    public static boolean active2(Activity activity, Feedback feedback) {
        if (isRated(activity)) {
            return false;
        }
        String saved = PreferencesUtil.get(activity, FILE, "uses");
        int uses = (saved == null ? 0 : Integer.parseInt(saved)) + 1;
        PreferencesUtil.save(activity, FILE, "uses", String.valueOf(uses));
        if (uses % EVERY != 0) {
            return false;
        }
        dialog(activity, feedback).show();
        return true;
    }

    /** The same counted prompt for the home buttons, without a Feedback button. */
    public static boolean showRateIfNeeded(Activity activity, AdManager adManager) {
        return active2(activity, null);
    }

    static AlertDialog dialog(final Context context, final Feedback feedback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Rate us")
                .setMessage("Do you enjoy this app? Please give it five stars.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferencesUtil.save(context, FILE, "rated", "yes");
                        OtherApp.openInMarket(context, context.getPackageName());
                    }
                })
                .setNegativeButton("Later", null);
        if (feedback != null) {
            builder.setNeutralButton("Feedback", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    feedback.send();
                }
            });
        }
        return builder.create();
    }
}
