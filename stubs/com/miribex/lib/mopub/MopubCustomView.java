// Stand-in for the MoPub native ad view wrapper: com.miribex.lib.mopub.MopubCustomView. A plain view
// with the word "Ad".
package com.miribex.lib.mopub;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class MopubCustomView extends TextView {
    public MopubCustomView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
    }

    public void dispose() {
    }
}
