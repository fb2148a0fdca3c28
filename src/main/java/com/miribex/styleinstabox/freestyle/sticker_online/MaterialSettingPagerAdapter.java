package com.miribex.styleinstabox.freestyle.sticker_online;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/** The sticker settings screen's pages (the square library's pager adapter). */
public class MaterialSettingPagerAdapter extends com.bramerel.suit.square.widget.material.MaterialPagerAdapter {
    public MaterialSettingPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
