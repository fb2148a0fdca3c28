package com.miribex.bestsquare.adapter;

import android.content.Context;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.ResListAdapter;
import org.cyvirix.lib.util.DensityUtils;

/** A bar's list of 80dp items filling the given list height (px). */
public class BarResAdapter extends ResListAdapter {

    public BarResAdapter(Context context, WBRes[] reses, int heightPx) {
        super(context, reses);
        int h = Math.min(100, Math.max(60, DensityUtils.px2dip(context, heightPx)));
        setViewWidthDp(80);
        setImageBorderViewLayout(h, 70, 70);
    }
}
