package com.miribex.bestsquare.sticker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.miribex.bestsquare.emoji.IconGridAdapter;

import java.util.ArrayList;
import java.util.List;

/** One page per sticker group: a grid of its stickers, tagged with its group number (1-based). */
public class StickerPagerAdapter extends PagerAdapter {
    private final Context context;
    private AdapterView.OnItemClickListener listener;
    private final List<IconGridAdapter> adapters = new ArrayList<>();

    public StickerPagerAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return StickerGroupManager.getInstance(context).getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setTag(position + 1);
        IconGridAdapter adapter = new IconGridAdapter(context, StickerManager.getInstance(context, position + 1, null));
        adapters.add(adapter);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(listener);
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        IconGridAdapter adapter = (IconGridAdapter) ((GridView) object).getAdapter();
        adapters.remove(adapter);
        adapter.dispose();
    }

    public void release() {
        for (IconGridAdapter adapter : adapters) {
            adapter.dispose();
        }
        adapters.clear();
    }
}
