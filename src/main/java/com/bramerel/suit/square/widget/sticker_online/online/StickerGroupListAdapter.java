package com.bramerel.suit.square.widget.sticker_online.online;

/** The material library's group list; a tap on a banner reports the group's order in the sticker manager's list. */
public class StickerGroupListAdapter {
    public interface BannerClickListener {
        void onBannerClick(int groupOrder);
    }
}
