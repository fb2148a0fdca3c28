package com.miribex.styleinstabox.ad;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import org.cyvirix.libnativemanager.NatvieAdManagerInterface;

/** A Pubnative native ad source of the old home screen's native layouts; every request fills. */
public class view_pubnative_native_view extends TextView implements NatvieAdManagerInterface {
    public view_pubnative_native_view(Context context, String placementId) {
        this(context, placementId, ADState.HOMETOP);
    }

    public view_pubnative_native_view(Context context, String placementId, ADState state) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
    }
}
