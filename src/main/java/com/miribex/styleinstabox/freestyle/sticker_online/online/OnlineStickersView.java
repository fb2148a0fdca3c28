package com.miribex.styleinstabox.freestyle.sticker_online.online;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.freestyle.sticker_online.scrollviewPager.GroupRes;

import java.util.List;

/** The freestyle sticker groups, one row each (name and state); a tap reports the group's order. */
public class OnlineStickersView extends ListView {
    public interface BannerClickListener {
        void onBannerClick(int groupOrder);
    }

    public OnlineStickersView(Context context, List<GroupRes> groups, BannerClickListener listener) {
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
                GroupRes g = groups.get(position);
                v.setText(getContext().getString(g.getState() == 2 ? R.string.free_sticker_group_added
                        : R.string.free_sticker_group_download, g.getName()));
                return v;
            }
        });
        setOnItemClickListener((parent, view, position, id) -> listener.onBannerClick(position));
    }
}
