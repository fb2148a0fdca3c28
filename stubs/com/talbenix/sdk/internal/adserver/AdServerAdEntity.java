// Stand-in for the Talbenix ad-server SDK: com.talbenix.sdk.internal.adserver.AdServerAdEntity, a recorded ad
// click.
package com.talbenix.sdk.internal.adserver;

public class AdServerAdEntity {
    public String getReferrer_value() {
        return null;
    }

    public int getClick_status() {
        return 0;
    }

    public int getApp_info_id() {
        return 0;
    }

    public SuccessOffer getSuccessOffer() {
        return null;
    }

    public String getUuid() {
        return null;
    }

    public String getTransactionId() {
        return null;
    }
}
