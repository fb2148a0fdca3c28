package com.miribex.libsticker.sticker2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import org.cyvirix.lib.resource.manager.WBManager;
import org.cyvirix.lib.util.DensityUtils;

/** One page per sticker group: a grid of its stickers; each grid carries its group as its tag. */
public class StickerPagerAdapter extends PagerAdapter {
    private final Context context;
    private AdapterView.OnItemClickListener listener;

    public StickerPagerAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return StickerModeManager.StickerMode.values().length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        StickerModeManager.StickerMode mode = StickerModeManager.StickerMode.values()[position];
        final WBManager manager = StickerModeManager.getManager(context, mode);
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setTag(mode);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return manager.getCount();
            }

            @Override
            public Object getItem(int i) {
                return manager.getRes(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                ImageView view = new ImageView(context);
                int size = DensityUtils.dip2px(context, 70);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                view.setImageBitmap(manager.getRes(i).getIconBitmap());
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (listener != null) {
                    listener.onItemClick(parent, view, pos, id);
                }
            }
        });
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
