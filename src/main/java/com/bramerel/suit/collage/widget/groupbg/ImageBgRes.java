package com.bramerel.suit.collage.widget.groupbg;

import android.graphics.Bitmap;

import org.obvivex.sysresource.resource.WBImageRes;

/** A picture background: packaged (tiled when its fit type is TITLE) or a downloaded file. */
public class ImageBgRes extends WBImageRes {
    public String getFilePath() {
        return getImageFileName();
    }

    public Bitmap getBitmap() {
        return getLocalImageBitmap();
    }
}
