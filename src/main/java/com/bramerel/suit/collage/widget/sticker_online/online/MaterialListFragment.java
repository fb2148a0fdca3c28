package com.bramerel.suit.collage.widget.sticker_online.online;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.collage.widget.sticker_online.StickerManager;

/**
 * The material library's page: the group banners, then the list of sticker groups. A tap opens
 * the group's download screen (request 272, which the library screen hands back).
 */
public class MaterialListFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        StickerManager manager = StickerManager.getInstance(getContext());
        OnlineStickerListView.OnGroupClickListener open = order -> {
            Intent intent = new Intent(getActivity(), CollageOnlineStickerDownloadView.class);
            intent.putExtra("group_order", order);
            intent.putExtra("download_into", 1);
            getActivity().startActivityForResult(intent, 272);
        };
        ViewPager banners = new ViewPager(getContext());
        LibCollageStickersBannerPagerAdapter bannerAdapter = new LibCollageStickersBannerPagerAdapter(getContext(), manager.getGroupList());
        bannerAdapter.setOnBannerClickListener(open);
        banners.setAdapter(bannerAdapter);
        root.addView(banners, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (120 * getResources().getDisplayMetrics().density)));
        root.addView(new OnlineStickerListView(getContext(), manager.getGroupList(), open),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }
}
