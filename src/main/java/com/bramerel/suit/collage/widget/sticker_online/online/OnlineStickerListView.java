package com.bramerel.suit.collage.widget.sticker_online.online;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bramerel.suit.collage.widget.sticker_online.scrollviewPager.CollageStickerGroupRes;

import java.util.List;

/** The online sticker groups, one row each (name and state); a tap reports the group's order. */
public class OnlineStickerListView extends ListView {
    public interface OnGroupClickListener {
        void onGroupClick(int groupOrder);
    }

    public OnlineStickerListView(Context context, List<CollageStickerGroupRes> groups, OnGroupClickListener listener) {
        super(context);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return groups.size();
            }

            @Override
            public Object getItem(int position) {
                return groups.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                int pad = (int) (14 * getResources().getDisplayMetrics().density);
                v.setPadding(pad, pad, pad, pad);
                v.setTextColor(Color.WHITE);
                CollageStickerGroupRes g = groups.get(position);
                v.setText(g.getName() + (g.getColumns() == 2 ? "  (added)" : "  (download)"));
                return v;
            }
        });
        setOnItemClickListener((parent, view, position, id) -> listener.onGroupClick(position));
    }
}
