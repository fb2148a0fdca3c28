package com.miribex.libsticker;

import android.content.Context;
import android.util.AttributeSet;

import com.miribex.libsticker.sticker.StickerBarView;

import org.cyvirix.lib.resource.WBRes;

/** The sticker chooser the mirror editor opens: the library's sticker bar under the names it calls. */
public class StickerLibChooseView extends StickerBarView {

    public interface OnStickerChooseListener {
        void onStickerChoose(WBRes res);

        void onClose();
    }

    public StickerLibChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStickerChooseListener(final OnStickerChooseListener listener) {
        setOnStickerChooseListener(new StickerChooseListener() {
            @Override
            public void onStickerChosen(WBRes res) {
                listener.onStickerChoose(res);
            }

            @Override
            public void onClose() {
                listener.onClose();
            }
        });
    }

    public void dispose() {
        setOnStickerChooseListener((StickerChooseListener) null);
    }
}
