package org.cyvirix.lib.ad;

/**
 * The home screen's ad manager, as it hands it to the rate prompt (RateAgent.showRateIfNeeded);
 * the prompt takes no ad from it.
 */
public class AdManager {
}
