package com.miribex.styleinstabox.activity.home;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The home's tab strip: material's TabLayout, whose Tab and OnTabSelectedListener the home uses as
 * XTabLayout.Tab and XTabLayout.OnTabSelectedListener.
 */
public class XTabLayout extends TabLayout {
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
