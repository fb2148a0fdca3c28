package com.miribex.styleinstabox.freestyle.sticker_online.online;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.miribex.styleinstabox.freestyle.sticker_online.scrollviewPager.GroupRes;

/** The download screen's preview grid: the group's stickers once it has them, else its cover. */
public class StickerGridAdapter extends BaseAdapter {
    private final Context context;
    private final GroupRes group;

    public StickerGridAdapter(Context context, GroupRes group) {
        this.context = context;
        this.group = group;
    }

    @Override
    public int getCount() {
        return group.getItems().isEmpty() ? 1 : group.getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return group.getItems().isEmpty() ? group : group.getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        iv.setLayoutParams(new GridView.LayoutParams(size, size));
        if (group.getItems().isEmpty()) {
            Glide.with(context).load(group.getZipName()).into(iv);
        } else {
            iv.setImageBitmap(group.getItems().get(position).getIconBitmap());
        }
        return iv;
    }
}
