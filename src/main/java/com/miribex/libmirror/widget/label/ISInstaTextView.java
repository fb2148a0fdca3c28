package com.miribex.libmirror.widget.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import org.cyvirix.lib.text.TextStickerManager;

/**
 * The mirror editor's text box over the picture: addText opens an editor line, the typed text
 * becomes a sticker on the picture's sticker canvas.
 */
public class ISInstaTextView extends FrameLayout {

    private final ISShowTextStickerView showTextView;
    private final TextStickerManager manager;

    public ISInstaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showTextView = new ISShowTextStickerView(context);
        showTextView.setVisibility(View.GONE);
        addView(showTextView);
        manager = new TextStickerManager(this, showTextView);
    }

    public ISShowTextStickerView getShowTextView() {
        return showTextView;
    }

    public void addText() {
        manager.addText();
    }

    /** The picture's place; new texts go to its centre. */
    public void setTextSize(RectF rect) {
        manager.setTextArea(new RectF(0, 0, rect.width(), rect.height()));
    }

    public void setShowSize(RectF rect) {
        manager.setTextArea(rect);
    }

    /** Closes an open text editor; true when there was one. */
    public boolean backKey() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != showTextView) {
                removeViewAt(i);
                return true;
            }
        }
        return false;
    }

    /** Texts and stickers over a transparent bitmap of the picture's size; null when there are none. */
    public Bitmap getResultBitmap() {
        return showTextView.getStickerCanvasView().getStickersCount() == 0 ? null
                : showTextView.getStickerCanvasView().getResultBitmap();
    }

    public void dispose() {
        showTextView.release();
    }
}
