package com.bramerel.suit.square.widget.sticker_online.online;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bramerel.suit.square.widget.sticker_online.StickerManager;
import com.bramerel.suit.square.widget.sticker_online.scrollviewPager.SquareStickerGroupRes;

import java.util.List;

/**
 * The material library's page: the banners of the online groups, then the square sticker groups,
 * one row each (name and state). A tap on either opens the group's download screen (request 272, whose result the library screen hands back).
 */
public class MaterialListFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ViewPager banners = new ViewPager(getContext());
        LibSquareStickersBannerPagerAdapter adapter = new LibSquareStickersBannerPagerAdapter(getContext(), StickerManager.getInstance(getContext()).getGroups());
        adapter.setOnBannerClickListener(order -> open(getActivity(), order));
        banners.setAdapter(adapter);
        root.addView(banners, new LinearLayout.LayoutParams(-1, (int) (150 * getResources().getDisplayMetrics().density)));
        root.addView(groupList(getActivity()), new LinearLayout.LayoutParams(-1, 0, 1f));
        return root;
    }

    static void open(android.app.Activity activity, int order) {
        Intent intent = new Intent(activity, SquareOnlineStickerDownloadView.class);
        intent.putExtra("group_order", order);
        intent.putExtra("download_into", 1);
        activity.startActivityForResult(intent, 272);
    }

    static ListView groupList(android.app.Activity activity) {
        List<SquareStickerGroupRes> groups = StickerManager.getInstance(activity).getGroups();
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<SquareStickerGroupRes>(activity, android.R.layout.simple_list_item_1, groups) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                SquareStickerGroupRes g = groups.get(position);
                v.setTextColor(Color.WHITE);
                v.setText(g.getName() + (g.getGroupType() == SquareStickerGroupRes.GroupType.ONLINE ? "  (download)" : "  (added)"));
                return v;
            }
        });
        list.setOnItemClickListener((p, view, position, id) -> open(activity, position));
        return list;
    }
}
