package com.miribex.styleinstabox.activity.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.effecter.ui.CutListFragment;
import com.miribex.styleinstabox.R;

/**
 * The home's two pages: 0 the AI effect gallery, 1 the editors. Each page is made once and kept,
 * and pages get the user-visible hint the gallery loads on.
 */
public class HomeTabAdapter extends FragmentPagerAdapter {
    private static final int[] TAB_ICONS = {R.drawable.home_tab_ai, R.drawable.home_tab_edit};
    private static final int[] TAB_TITLES = {R.string.home_tab_ai, R.string.home_tab_edit};

    private final HomeActivity activity;
    private final Fragment[] pages = new Fragment[2];

    public HomeTabAdapter(HomeActivity activity, FragmentManager fm, ViewPager viewPager) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.activity = activity;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (pages[position] == null) {
            pages[position] = position == 0 ? new CutListFragment() : new HomeEditorsFragment();
        }
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    public View getTabView(int position, XTabLayout tabLayout) {
        View view = LayoutInflater.from(activity).inflate(R.layout.home_tab_item, tabLayout, false);
        ImageView icon = view.findViewById(R.id.customtab_tabs_imageview);
        icon.setImageResource(TAB_ICONS[position]);
        ((TextView) view.findViewById(R.id.customtab_tabs_title)).setText(TAB_TITLES[position]);
        return view;
    }
}
