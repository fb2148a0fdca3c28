package com.bramerel.suit.effecter.adapter;

import android.view.View;

import com.miribex.doodle.view.bottomview.adapters.TabLayoutPagerAdapter;

import java.util.List;

/**
 * The gallery's pager over its page views: the views pager adapter under this module's name.
 */
public class AdapterViewpager extends TabLayoutPagerAdapter {
    public AdapterViewpager(List<View> viewList) {
        super(viewList);
    }
}
