package com.miribex.styleinstabox.activity.part;

import android.content.Context;

import org.cyvirix.lib.resource.WBRes;

/** The older editors' sticker bar, told to the photo editor as "add this sticker" and "more" (the store). */
public class Bar_BMenu_Editor_Sticker extends Bar_BMenu_Sticker {

    public interface OnStickerChangedListener {
        void addSticker(WBRes res);

        void moreOnClick();
    }

    public Bar_BMenu_Editor_Sticker(Context context) {
        super(context);
    }

    public void setStickerOnClickListener(final OnStickerChangedListener listener) {
        setStickerOnClickListener(new Bar_BMenu_Sticker.OnStickerChangedListener() {
            @Override
            public void resourceChanged(WBRes res) {
                listener.addSticker(res);
            }

            @Override
            public void backOnClick() {
            }

            @Override
            public void moreOnClick() {
                listener.moreOnClick();
            }
        });
    }
}
