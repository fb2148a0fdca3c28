package com.miribex.bestsquare.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import org.cyvirix.lib.resource.manager.WBManager;
import org.cyvirix.lib.util.DensityUtils;

/** A grid of a resource list's icons, read once each. */
public class IconGridAdapter extends BaseAdapter {
    private final Context context;
    private final WBManager manager;
    private final SparseArray<Bitmap> icons = new SparseArray<>();

    public IconGridAdapter(Context context, WBManager manager) {
        this.context = context;
        this.manager = manager;
    }

    protected Bitmap icon(int position) {
        Bitmap bmp = icons.get(position);
        if (bmp == null) {
            bmp = manager.getRes(position).getIconBitmap();
            icons.put(position, bmp);
        }
        return bmp;
    }

    @Override
    public int getCount() {
        return manager.getCount();
    }

    @Override
    public Object getItem(int position) {
        return manager.getRes(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 60)));
        view.setImageBitmap(icon(position));
        return view;
    }

    public void dispose() {
        for (int i = 0; i < icons.size(); i++) {
            Bitmap bmp = icons.valueAt(i);
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        icons.clear();
    }
}
