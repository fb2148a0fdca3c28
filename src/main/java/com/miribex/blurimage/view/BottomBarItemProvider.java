package com.miribex.blurimage.view;

import android.content.Context;

import com.miribex.blurimage.R;

import java.util.ArrayList;

/**
 * The tools of the shape-blur screen's bottom bar: the shape panel and inverting the sharp and
 * blurred parts.
 */
public class BottomBarItemProvider {
    private static BottomBarItemProvider instance;
    private final Context context;

    private BottomBarItemProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BottomBarItemProvider getInstance(Context context) {
        if (instance == null) {
            instance = new BottomBarItemProvider(context);
        }
        return instance;
    }

    public ArrayList<BottomBarItemRes> getItems() {
        ArrayList<BottomBarItemRes> items = new ArrayList<>();
        items.add(item(R.string.blur_bar_shape, BottomBarItemRes.Action.SHAPEBLUR));
        items.add(item(R.string.blur_bar_invert, BottomBarItemRes.Action.INVERT));
        return items;
    }

    private BottomBarItemRes item(int name, BottomBarItemRes.Action action) {
        BottomBarItemRes item = new BottomBarItemRes();
        item.setName(context.getString(name));
        item.setAction(action);
        return item;
    }
}
