package com.miribex.styleinstabox.freestyle.sticker_online.scrollviewPager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** One StickerGroupPage per group, made up front so listeners can be set on any of them. */
public class StickerPageAdapter extends PagerAdapter {
    private final List<View> pages = new ArrayList<>();
    private int selected;

    public StickerPageAdapter(Context context, List<GroupRes> groups) {
        for (int i = 0; groups != null && i < groups.size(); i++) {
            pages.add(new StickerGroupPage(context, groups.get(i), i));
        }
    }

    public List<View> getPages() {
        return pages;
    }

    /** The page shown now. */
    public void selectPage(int position) {
        selected = position;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
