package org.cyvirix.lib.ad;

import android.content.Context;

/**
 * The home screen's ad manager, as it hands it to the rate prompt (RateAgent.showRateIfNeeded);
 * the prompt takes no ad from it, so loading keeps only the screen's context.
 */
public class AdManager {
    private Context context;

    public AdManager(Context context) {
        this.context = context;
    }

    public void load() {
    }
}
