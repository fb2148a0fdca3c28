package com.miribex.styleinstabox.manager.resource.background.scroll;

import android.content.Context;

import com.miribex.styleinstabox.manager.resource.TRes;

import org.cyvirix.lib.resource.widget.WBScrollBarArrayAdapter;

/** The icon list adapter of the older selector bars; it gives each resource the context to read its icon. */
public class ScrollBarArrayAdapter extends WBScrollBarArrayAdapter {
    public ScrollBarArrayAdapter(Context context, TRes[] reses) {
        super(context, withContext(context, reses));
    }

    private static TRes[] withContext(Context context, TRes[] reses) {
        for (TRes res : reses) res.setContext(context);
        return reses;
    }
}
