/*
 * Lists border resources from a BorderResManager in a horizontal list, then marks and reports the
 * one the user taps. initView creates a default manager, finds the list and calls initAdapter,
 * which copies each resource into an array for a ResListAdapter and registers this view as the
 * click handler. setManager swaps the manager and rebuilds the adapter. This keeps the positions
 * in onItemClick pointing at the same resources the list shows.
 */
package org.cyvirix.photoeditor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import org.cyvirix.lib.border.res.WBBorderRes;
import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.ResListAdapter;
import org.cyvirix.lib.resource.widget.WBHorizontalListView;
import org.cyvirix.photoeditor.R;
import org.cyvirix.photoeditor.manager.BorderResManager;

public class BorderBarView extends FrameLayout implements AdapterView.OnItemClickListener {
    private ResListAdapter adapter;
    String TAG = "MirrorBorderBarView";
    private WBHorizontalListView horizontalListView;
    BorderResManager manager;
    View pagerLayout;
    Context context;

    public BorderBarView(android.content.Context context) {
        super(context);
        initView(context);
    }

    public BorderBarView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        this.context = context;
        initView(context);
    }

    /**
     * Takes a snapshot of the manager's resources by index, from 0 to count minus 1. A count of 0
     * gives an empty list, and each call replaces the adapter and the click handler on the list.
     */
    private void initAdapter() {
        int count = manager.getCount();
        WBRes[] drawers = new WBRes[count];
        for (int i = 0; i < count; i++) {
            WBRes drawer = manager.getRes(i);
            drawers[i] = drawer;
        }
        adapter = new ResListAdapter(getContext(), drawers);
        adapter.setShowSelectBorder(true);
        adapter.setTextColor(Color.BLACK);
        adapter.setItemSize(70, 50, 50);
        horizontalListView.setAdapter(adapter);
        horizontalListView.setOnItemClickListener(this);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.view_photoeditr_border_bar, this, true);
        // A fresh manager is built every time the view is inflated, and setManager may replace it
        // later.
        manager = new BorderResManager(context);
        horizontalListView = (WBHorizontalListView) findViewById(R.id.horizontalListView22);
        initAdapter();
        pagerLayout = findViewById(R.id.layout_pager);

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


        // The position is looked up in the manager, not in the adapter, so it relies on the
        // adapter having been built from this same manager in index order. The cast expects every
        // resource to be a WBBorderRes.
        WBBorderRes drawer = (WBBorderRes) manager.getRes(i);
        // A null resource is ignored, so nothing is reported and the highlight stays on the
        // previous item.
        if (drawer != null) {
            if (borderChangedListener != null)
                borderChangedListener.onBorderChanged(drawer);
            if (adapter != null)
                adapter.setSelectPosition(i);
        }
    }

    /**
     * The list is rebuilt right after the swap, so taps index into the new manager's resources.
     */
    public void setManager(BorderResManager manager) {
        this.manager = manager;
        initAdapter();
    }

    /**
     * It is public and also settable through setOnBorderChangedListener; while it is null, taps
     * only move the highlight.
     */
    public BorderChangedListener borderChangedListener;

    public void setOnBorderChangedListener(BorderChangedListener listener) {
        borderChangedListener = listener;
    }

    public interface BorderChangedListener {
        void onBorderChanged(WBRes data);
    }


}
