package com.bramerel.suit.collage.widget.sticker_online;

import android.content.Context;
import android.graphics.Bitmap;

import org.obvivex.sysresource.resource.WBImageRes;

/** One sticker picture, packaged (ASSERT) or downloaded (CACHE). */
public class StickerRes extends WBImageRes {
    public void loadBitmap(Context context, OnImageLoadListener listener) {
        loadImageBitmap(context, listener);
    }

    @Override
    public Bitmap getIconBitmap() {
        return getLocalImageBitmap();
    }
}
