package com.miribex.styleinstabox.freestyle.sticker_online.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.miribex.styleinstabox.freestyle.sticker_online.StickerDataRepository;
import com.miribex.styleinstabox.freestyle.sticker_online.scrollviewPager.GroupRes;

import java.util.List;

/**
 * The sticker library's page: banners of the listed groups, then every group. A tap opens the
 * group's download screen (request 272, whose result the library screen hands back) with the
 * page's "mode" as its download_into and "init_index" as its init_page.
 */
public class StickerGroupFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int mode = args.getInt("mode", 1);
        int initIndex = args.getInt("init_index", 0);
        OnlineStickersView.BannerClickListener open = order -> open(getActivity(), order, mode, initIndex);
        List<GroupRes> groups = StickerDataRepository.getInstance(getContext()).getGroups();
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ViewPager banners = new ViewPager(getContext());
        LibStickersBannerPagerAdapter bannerAdapter = new LibStickersBannerPagerAdapter(getContext(), groups);
        bannerAdapter.setOnBannerClickListener(open);
        banners.setAdapter(bannerAdapter);
        root.addView(banners, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (150 * getResources().getDisplayMetrics().density)));
        root.addView(new OnlineStickersView(getContext(), groups, open), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    static void open(Activity activity, int order, int mode, int initIndex) {
        Intent intent = new Intent(activity, OnlineDownloadView.class);
        intent.putExtra("group_order", order);
        intent.putExtra("download_into", mode);
        intent.putExtra("init_page", initIndex);
        activity.startActivityForResult(intent, 272);
    }
}
