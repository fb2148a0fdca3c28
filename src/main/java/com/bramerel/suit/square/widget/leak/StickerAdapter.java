package com.bramerel.suit.square.widget.leak;

import android.content.Context;

import com.bramerel.suit.square.widget.bgleak.LeakAdapter;

import java.util.List;

/** The light-leak row: the picture row with the marked cell readable, so a second tap opens the leak's sliders. */
public class StickerAdapter extends LeakAdapter {

    public interface ItemClickListener extends OnItemClickListener {
    }

    public StickerAdapter(Context context, List<LeakItem> items) {
        super(context, items);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
