package com.miribex.styleinstabox.freestyle.sticker_online;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/** The sticker library's pages (the square library's pager adapter). */
public class MaterialsPagerAdapter extends com.bramerel.suit.square.widget.material.MaterialPagerAdapter {
    public MaterialsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
