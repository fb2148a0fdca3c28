// Stand-in for the Talbenix ad-server SDK: com.talbenix.sdk.internal.adserver.SuccessOffer.
package com.talbenix.sdk.internal.adserver;

public class SuccessOffer {
    public String offerId;
}
