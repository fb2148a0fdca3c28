// Stand-in for the DAP (Du Ad Platform) native ad view: org.cyvirix.view.view_dap_native_view. A
// plain view with the word "Ad".
package org.cyvirix.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import org.cyvirix.libnativemanager.NatvieAdManagerInterface;

public class view_dap_native_view extends TextView implements NatvieAdManagerInterface {
    public view_dap_native_view(Context context, String placementId) {
        this(context, placementId, ADState.HOMETOP);
    }

    public view_dap_native_view(Context context, String placementId, ADState state) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
    }
}
