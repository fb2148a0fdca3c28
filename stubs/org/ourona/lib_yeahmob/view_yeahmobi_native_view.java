// Stand-in for the Yeahmobi native ad view: org.ourona.lib_yeahmob.view_yeahmobi_native_view. A
// plain view with the word "Ad".
package org.ourona.lib_yeahmob;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import org.cyvirix.libnativemanager.NatvieAdManagerInterface;

public class view_yeahmobi_native_view extends TextView implements NatvieAdManagerInterface {
    public view_yeahmobi_native_view(Context context, String placementId, ADState state) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
    }
}
