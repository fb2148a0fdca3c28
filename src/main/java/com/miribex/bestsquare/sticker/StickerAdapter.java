package com.miribex.bestsquare.sticker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.cyvirix.lib.resource.WBRes;
import org.cyvirix.lib.resource.widget.WBScrollBarArrayAdapter;

/** The sticker bar's strip of groups (90dp items); a tap on an item reports its group. */
public class StickerAdapter extends WBScrollBarArrayAdapter {

    public interface OnGroupClickListener {
        void onGroupClick(int position, WBRes res);
    }

    private OnGroupClickListener groupClickListener;

    public StickerAdapter(Context context) {
        super(context, groups(context));
        setViewWidthDp(90);
        setImageBorderViewLayout(60, 50, 50);
        setBottomSelState(true);
    }

    private static WBRes[] groups(Context context) {
        StickerGroupManager groups = StickerGroupManager.getInstance(context);
        WBRes[] res = new WBRes[groups.getCount()];
        for (int i = 0; i < res.length; i++) {
            res[i] = groups.getGroup(i);
        }
        return res;
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.groupClickListener = listener;
    }

    public void setSelectedPosition(int position) {
        setSelectPosition(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View item = super.getView(position, convertView, parent);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupClickListener != null) {
                    groupClickListener.onGroupClick(position, getItem(position));
                }
            }
        });
        return item;
    }

    public void release() {
        dispose();
    }
}
