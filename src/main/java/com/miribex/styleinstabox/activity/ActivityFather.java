package com.miribex.styleinstabox.activity;

import org.cyvirix.lib.activity.FragmentActivityTemplate;

/**
 * Base of the older editors, the old home and the share screen: the spinner dialog and back button
 * of FragmentActivityTemplate, and the layout and banner hooks each screen fills in.
 */
public abstract class ActivityFather extends FragmentActivityTemplate {

    /** Sizes the screen's parts to the display. */
    protected void changeSize() {
    }

    /** Loads the banner. */
    protected void loadAdView() {
    }

    /** Lays the screen out with no banner. */
    protected void withoutAd() {
    }

    /** Loads the banner where ads are shown, else lays the screen out without it. */
    protected void dealAD() {
        if (SysConfig.isShowAd(this)) {
            loadAdView();
        } else {
            withoutAd();
        }
    }
}
