package com.miribex.bestsquare.sticker;

import android.content.Context;

import com.miribex.bestsquare.manager.BaseResManager;

/** Every sticker of every group in one list, as the tag editor's emoji grid shows them. */
public class StickerResManager extends BaseResManager {

    public StickerResManager(Context context) {
        StickerGroupManager groups = StickerGroupManager.getInstance(context);
        for (int g = 1; g <= groups.getCount(); g++) {
            StickerManager manager = StickerManager.getInstance(context, g, null);
            for (int i = 0; i < manager.getCount(); i++) {
                resList.add(manager.getRes(i));
            }
        }
    }
}
