package com.miribex.libsticker.sticker2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import org.cyvirix.lib.resource.manager.WBManager;
import org.cyvirix.lib.util.DensityUtils;

/** The group strip: one icon per sticker group (its first sticker), the selected one marked. */
public class StickerGroupAdapter extends BaseAdapter {
    private final Context context;
    private int selected;

    public StickerGroupAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return StickerModeManager.StickerMode.values().length;
    }

    @Override
    public Object getItem(int position) {
        return StickerModeManager.StickerMode.values()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = new ImageView(context);
        int size = DensityUtils.dip2px(context, 90);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT));
        int pad = DensityUtils.dip2px(context, 8);
        view.setPadding(pad, pad, pad, pad);
        WBManager manager = StickerModeManager.getManager(context, StickerModeManager.StickerMode.values()[position]);
        if (manager.getCount() > 0) {
            view.setImageBitmap(manager.getRes(0).getIconBitmap());
        }
        view.setBackgroundColor(position == selected ? Color.DKGRAY : Color.TRANSPARENT);
        return view;
    }
}
