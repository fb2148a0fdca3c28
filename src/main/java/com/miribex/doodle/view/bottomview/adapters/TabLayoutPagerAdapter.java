/*
 * Serves a list of ready-made page views to a ViewPager. instantiateItem adds the view at a
 * position to the container and returns that same view as the page key. isViewFromObject matches
 * pages by identity, and destroyItem removes the view again. notifyDataSetChanged(List) swaps in a
 * new list before it asks the pager to refresh.
 */
package com.miribex.doodle.view.bottomview.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class    TabLayoutPagerAdapter extends PagerAdapter {
    private List<View> mViewList;

    public TabLayoutPagerAdapter(List<View> viewList) {
        this.mViewList = viewList;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }
    public void notifyDataSetChanged(List<View> viewList){
        this.mViewList = viewList;
        // Calls the superclass method, which refreshes the pager without taking a list.
        super.notifyDataSetChanged();
    }
}
