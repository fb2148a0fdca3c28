package com.bramerel.suit.square.widget.sticker_online.scrollviewPager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** One StickerPageView per sticker group. */
public class StickerPagerAdapter extends PagerAdapter {
    private final List<View> pages = new ArrayList<>();
    private int currentPosition;

    public StickerPagerAdapter(Context context, List<SquareStickerGroupRes> groups) {
        for (SquareStickerGroupRes g : groups) pages.add(new StickerPageView(context, g));
    }

    public List<View> getPages() {
        return pages;
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public void release() {
        pages.clear();
        notifyDataSetChanged();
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
