package com.bramerel.suit.square.widget.leak;

import android.content.Context;

import com.bramerel.suit.square.widget.bgleak.LeakManager;

import java.util.ArrayList;
import java.util.List;

/** The light leaks: every picture under the assets folder square/leak, in name order. */
public class LeakDataManager {
    private static LeakDataManager instance;
    private final Context context;
    private final List<LeakItem> items = new ArrayList<>();

    private LeakDataManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LeakDataManager getInstance(Context context) {
        if (instance == null) instance = new LeakDataManager(context);
        return instance;
    }

    public void init() {
        items.clear();
        items.addAll(LeakManager.load(context, "square/leak", LeakItem::new));
    }

    public List<LeakItem> getItems() {
        return items;
    }

    public LeakItem getItem(int position) {
        return items.get(position);
    }
}
