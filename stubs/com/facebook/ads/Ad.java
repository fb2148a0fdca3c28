// Stand-in for the Facebook Audience Network SDK: com.facebook.ads.Ad, the ad a listener is told about.
package com.facebook.ads;

public interface Ad {
}
