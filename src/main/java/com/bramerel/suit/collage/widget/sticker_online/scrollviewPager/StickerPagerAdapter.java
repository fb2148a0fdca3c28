package com.bramerel.suit.collage.widget.sticker_online.scrollviewPager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** One StickerGroupPage per sticker group. */
public class StickerPagerAdapter extends PagerAdapter {
    private final List<View> pages = new ArrayList<>();

    public StickerPagerAdapter(Context context, List<CollageStickerGroupRes> groups) {
        for (int i = 0; i < groups.size(); i++) {
            pages.add(new StickerGroupPage(context, groups.get(i), i));
        }
    }

    public List<View> getPages() {
        return pages;
    }

    /** Fills the page about to be shown. */
    public void selectPage(int position) {
        ((StickerGroupPage) pages.get(position)).load();
    }

    public void release() {
        pages.clear();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
