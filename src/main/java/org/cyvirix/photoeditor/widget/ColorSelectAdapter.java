package org.cyvirix.photoeditor.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import org.cyvirix.lib.sysutillib.ScreenInfoUtil;
import org.cyvirix.photoeditor.util.ColorPalette;

/** The colour gallery's cells: one swatch of each palette colour, of the item size in dp. */
public class ColorSelectAdapter extends BaseAdapter {
    private final Context context;
    private int itemWidth = 60;
    private int itemHeight = 40;

    public ColorSelectAdapter(Context context) {
        this.context = context;
    }

    public void setItemSize(int widthDp, int heightDp) {
        itemWidth = widthDp;
        itemHeight = heightDp;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ColorPalette.length;
    }

    @Override
    public Object getItem(int position) {
        return ColorPalette.getColor(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View swatch = convertView != null ? convertView : new View(context);
        swatch.setBackgroundColor(ColorPalette.getColor(position));
        swatch.setLayoutParams(new Gallery.LayoutParams(ScreenInfoUtil.dip2px(context, itemWidth),
                ScreenInfoUtil.dip2px(context, itemHeight)));
        return swatch;
    }
}
