package com.miribex.styleinstabox.activity.part;

import android.content.Context;

/** The strip of effect puzzles of the mirror editor. */
public class Bar_BMenu_MirrorEffect extends Bar_BMenu_MirrorTemplate {
    public Bar_BMenu_MirrorEffect(Context context) {
        super(context, null);
    }

    /** Marks the last effect (the newest) and scrolls to it. */
    public void toEndSelection() {
        if (adapter != null && adapter.getCount() > 0) {
            adapter.setSelectPosition(adapter.getCount() - 1);
            listView.setSelection(adapter.getCount() - 1);
        }
    }
}
