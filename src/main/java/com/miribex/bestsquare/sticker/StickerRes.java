package com.miribex.bestsquare.sticker;

import android.content.Context;

import org.cyvirix.lib.resource.WBImageRes;
import org.cyvirix.lib.resource.WBRes;

/** A sticker picture of a group (asset folder); a group's first sticker also stands for the group. */
public class StickerRes extends WBImageRes {
    private String groupName;

    public StickerRes(Context context, String groupName, String file) {
        setContext(context);
        this.groupName = groupName;
        setName(file);
        setIconFileName(file);
        setIconType(WBRes.LocationType.ASSERT);
        setImageFileName(file);
        setImageType(WBRes.LocationType.ASSERT);
    }

    public String getGroupName() {
        return groupName;
    }

    /** Reads the sticker's picture and hands it to the listener. */
    public void loadImage(Context context, OnResImageLoadListener listener) {
        getImageBitmap(context, listener);
    }
}
