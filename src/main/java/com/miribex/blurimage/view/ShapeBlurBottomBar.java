/*
 * A horizontal bottom bar. It gets its items from BottomBarItemProvider, shows them through a
 * BottomBarAdapter in a RecyclerView, and passes each clicked item to a BottomEventListener. init
 * loads the items before building the list, because getAdapter hands the item list to the adapter.
 * selectShapeBlur triggers the shape-blur action from code by sending a new item that carries only
 * the SHAPEBLUR action.
 */
package com.miribex.blurimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.blurimage.R;

import java.util.ArrayList;

public class ShapeBlurBottomBar extends FrameLayout {
    public interface BottomEventListener {//监听底部被选中的事件
        void onBottomItemSelected(BottomBarItemRes item);
    }

    protected RecyclerView bottomList;
    private BottomEventListener listener;
    private ArrayList<BottomBarItemRes> items;
    public ShapeBlurBottomBar(Context context) {
        super(context);
        init();
    }

    public ShapeBlurBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShapeBlurBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        loadItems();
        setupList();
    }

    private void setupList() {
        // Inflating with this as the root attaches the layout, so findViewById below can find the
        // list.
        FrameLayout.inflate(getContext(), R.layout.base_bottombar_view, this);
        bottomList = ((RecyclerView) findViewById(R.id.data_list));
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        bottomList.setLayoutManager(llm);
        bottomList.setAdapter(getAdapter());
    }

    public void loadItems() {
        items = BottomBarItemProvider.getInstance(getContext()).getItems();
    }

    public void selectShapeBlur() {
        // With no listener set, the call does nothing.
        if (listener != null) {
            // A new item, not one from the list: only its action is set, and its name, path and id
            // stay at their defaults.
            BottomBarItemRes shapeBlur = new BottomBarItemRes();
            shapeBlur.setAction(BottomBarItemRes.Action.SHAPEBLUR);
            listener.onBottomItemSelected(shapeBlur);
        }
    }

    protected RecyclerView.Adapter getAdapter() {
        BottomBarAdapter adapter = new BottomBarAdapter(getContext(), items);
        adapter.setOnItemClickListener(new BottomBarAdapter.BottomBarItemListener() {
            @Override
            public void onItemClick(BottomBarItemRes item) {
                // Clicks made before a listener is set are dropped.
                if (listener != null) {
                    listener.onBottomItemSelected(item);
                }
            }
        });
        return adapter;
    }

    /**
     * The listener is read when a click happens, so it can be set at any time after construction.
     */
    public void setOnBottomEventListener(BottomEventListener listener) {
        this.listener = listener;
    }

    public void setShouldShowRedPointActionItem(BottomBarItemRes.Action action) {
        // The cast expects the BottomBarAdapter that setupList installs; a subclass whose
        // getAdapter returns another type would throw a ClassCastException here.
        BottomBarAdapter adapter = (BottomBarAdapter) bottomList.getAdapter();
        adapter.setRedPointAction(action);
    }
}
