// Stand-in for the Facebook Audience Network SDK: com.facebook.ads.AdChoicesView, a small label.
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    public AdChoicesView(Context context, NativeAd nativeAd) {
        super(context);
        setText("AdChoices");
    }
}
