package com.bramerel.suit.square.widget.sticker_online.online;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/** The material settings page: the sticker groups with their state, a tap opening the group's download screen. */
public class StickerFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return MaterialListFragment.groupList(getActivity());
    }
}
