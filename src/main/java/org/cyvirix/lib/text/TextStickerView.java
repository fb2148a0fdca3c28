package org.cyvirix.lib.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.cyvirix.lib.sticker.core.BitmapSticker;
import org.cyvirix.lib.sticker.core.Sticker;
import org.cyvirix.lib.sticker.drawonview.StickerCanvasView;
import org.cyvirix.lib.sticker.util.StickerCallBack;

/**
 * The layer that shows text and picture stickers over an editor's picture. Tapping a text sticker
 * that is already selected asks for it to be edited.
 */
public class TextStickerView extends FrameLayout implements StickerCallBack {

    /** A sticker that shows a text; it keeps the text so that it can be edited again. */
    public static class TextSticker extends BitmapSticker {
        private String text;

        public TextSticker(int screenWidth, String text) {
            super(screenWidth);
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    public interface OnTextEditListener {
        void onTextEdit(TextSticker sticker);
    }

    protected StickerCanvasView stickerCanvasView;
    protected Sticker currentSticker;
    private OnTextEditListener textEditListener;

    public TextStickerView(Context context) {
        super(context);
        init();
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        stickerCanvasView = new StickerCanvasView(getContext());
        stickerCanvasView.initCanvas();
        stickerCanvasView.setStickerCallBack(this);
        addView(stickerCanvasView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTextEditListener(OnTextEditListener listener) {
        textEditListener = listener;
    }

    public StickerCanvasView getStickerCanvasView() {
        return stickerCanvasView;
    }

    public int getStickerCount() {
        return stickerCanvasView.getStickersCount();
    }

    /** The stickers over a transparent bitmap the size of this view; null with no stickers. */
    public Bitmap getResultBitmap() {
        return getStickerCount() == 0 ? null : stickerCanvasView.getResultBitmap();
    }

    @Override
    public void onStickerSelected(Sticker sticker) {
        if (sticker == currentSticker && sticker instanceof TextSticker && textEditListener != null) {
            textEditListener.onTextEdit((TextSticker) sticker);
        }
        currentSticker = sticker;
    }

    @Override
    public void onStickerChanged(Sticker sticker) {
        currentSticker = sticker;
    }

    @Override
    public void onStickerRemove() {
        Sticker removed = stickerCanvasView.getCurRemoveSticker();
        stickerCanvasView.removeCurSticker();
        if (removed != null) {
            Bitmap bmp = removed.getBitmap();
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        currentSticker = null;
    }

    @Override
    public void onStickerDeselected() {
        currentSticker = null;
    }

    @Override
    public void onStickerRefresh() {
        stickerCanvasView.invalidate();
    }

    /** Drops the text stickers; subclasses free what they added. */
    public void release() {
        stickerCanvasView.clearStickers();
    }
}
