package com.bramerel.suit.collage.widget.sticker_online.online;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bramerel.suit.collage.widget.sticker_online.StickerManager;

/** The material settings page: the sticker groups with their state. */
public class StickerListFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new OnlineStickerListView(getContext(), StickerManager.getInstance(getContext()).getGroupList(), order -> {
        });
    }
}
