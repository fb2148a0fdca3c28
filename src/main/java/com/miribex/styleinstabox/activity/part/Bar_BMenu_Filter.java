package com.miribex.styleinstabox.activity.part;

import org.cyvirix.lib.resource.WBRes;

/** The filter bar's listener; the editors' filter bars (Bar_BMenu_Size_Filter, Bar_BMenu_FilterEffect) report through it. */
public class Bar_BMenu_Filter {

    public interface OnFilterBarViewListener {
        void onFilterBarDisappear();

        /** res is a GPUFilterRes; pos its place in the bar. */
        void resourceFilterChanged(WBRes res, String type, int count, int pos);
    }
}
