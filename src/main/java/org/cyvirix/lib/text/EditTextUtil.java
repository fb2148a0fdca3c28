package org.cyvirix.lib.text;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.widget.FrameLayout;

/** The text sticker manager under the names the older editors call. */
public class EditTextUtil extends TextStickerManager {

    public EditTextUtil(FrameLayout textLayout, TextStickerView stickerView) {
        super(textLayout, stickerView);
    }

    public void setTextSize(RectF area) {
        setTextArea(area);
    }

    public void resume() {
        onResume();
    }

    public Bitmap getResultBitmap() {
        return createTextBitmap();
    }

    public TextStickerView getShowTextView() {
        return stickerView;
    }
}
