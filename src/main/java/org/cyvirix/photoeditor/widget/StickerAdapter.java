package org.cyvirix.photoeditor.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import org.cyvirix.lib.sysutillib.ScreenInfoUtil;
import org.cyvirix.photoeditor.manager.StickerResManager;

/** The sticker list's cells: each sticker's icon. */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    private final StickerResManager manager;

    public StickerAdapter(Context context, StickerResManager manager) {
        this.context = context;
        this.manager = manager;
    }

    @Override
    public int getCount() {
        return manager.getCount();
    }

    @Override
    public Object getItem(int position) {
        return manager.getSticker(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView icon = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = ScreenInfoUtil.dip2px(context, 56);
        icon.setLayoutParams(new AbsListView.LayoutParams(size, size));
        icon.setImageBitmap(manager.getSticker(position).getIconBitmap());
        return icon;
    }
}
