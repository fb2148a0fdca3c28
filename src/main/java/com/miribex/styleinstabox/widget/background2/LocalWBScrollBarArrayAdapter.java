package com.miribex.styleinstabox.widget.background2;

import android.content.Context;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.WBScrollBarArrayAdapter;

/** The background bar's list adapter (BoxBackgroundView declares one and builds none). */
public class LocalWBScrollBarArrayAdapter extends WBScrollBarArrayAdapter {
    public LocalWBScrollBarArrayAdapter(Context context, WBRes[] reses) {
        super(context, reses);
    }
}
