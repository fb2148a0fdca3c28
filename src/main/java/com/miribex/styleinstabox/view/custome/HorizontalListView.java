package com.miribex.styleinstabox.view.custome;

import android.content.Context;
import android.util.AttributeSet;

import org.cyvirix.lib.resource.widget.WBHorizontalListView;

/** The older selector bars' horizontal list (the library's horizontal list). */
public class HorizontalListView extends WBHorizontalListView {
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
