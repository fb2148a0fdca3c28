package com.miribex.bestsquare.sticker;

import android.content.Context;

/** The sticker groups; each group is an asset folder and shows as its first sticker. */
public class StickerGroupManager {
    static final String[] FOLDERS = {"libsticker/sticker1", "libsticker/sticker2", "libsticker/sticker3"};
    static final String[] NAMES = {"Cute", "Love", "Fun"};
    private static StickerGroupManager instance;
    private final Context context;

    public static StickerGroupManager getInstance(Context context) {
        if (instance == null) {
            instance = new StickerGroupManager(context.getApplicationContext());
        }
        return instance;
    }

    private StickerGroupManager(Context context) {
        this.context = context;
    }

    public int getCount() {
        return FOLDERS.length;
    }

    /** The group's first sticker, which names the group. */
    public StickerRes getGroup(int index) {
        return (StickerRes) StickerManager.getInstance(context, index + 1, null).getRes(0);
    }

    public void release() {
        instance = null;
    }
}
