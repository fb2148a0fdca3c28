// Stand-in for the Talbenix ad-server SDK: com.talbenix.sdk.internal.adserver.tracking.ClickTracker.
package com.talbenix.sdk.internal.adserver.tracking;

import com.talbenix.sdk.internal.adserver.AdServerAdEntity;

public class ClickTracker {
    public void track(AdServerAdEntity entity) {
    }
}
