// Stand-in for the Facebook Audience Network SDK: com.facebook.ads.AdError. Never reported, as
// every request fills.
package com.facebook.ads;

public class AdError {
}
