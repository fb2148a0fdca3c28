// Stand-in for the Talbenix ad-server SDK: com.talbenix.sdk.internal.adserver.store.AdServerManager. It holds
// no click records.
package com.talbenix.sdk.internal.adserver.store;

import com.talbenix.sdk.internal.adserver.AdServerAdEntity;

public class AdServerManager {
    private static final AdServerManager INSTANCE = new AdServerManager();

    public static AdServerManager getInstance() {
        return INSTANCE;
    }

    public AdServerAdEntity findEntity(String column, String value) {
        return null;
    }
}
