package com.miribex.styleinstabox.freestyle.sticker_online.online;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.miribex.styleinstabox.freestyle.sticker_online.StickerDataRepository;

/** The sticker settings page: every group with its state; a tap opens the group's download screen. */
public class StickerOnlineFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new OnlineStickersView(getContext(), StickerDataRepository.getInstance(getContext()).getGroups(),
                order -> StickerGroupFragment.open(getActivity(), order, 1, 0));
    }
}
