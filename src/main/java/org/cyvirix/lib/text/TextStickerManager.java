package org.cyvirix.lib.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Adds and edits the text stickers of a TextStickerView. The text is typed in a box laid over
 * textLayout; its OK button puts the text on the picture, or into the sticker being edited.
 */
public class TextStickerManager {

    protected final FrameLayout textLayout;
    protected final TextStickerView stickerView;
    private RectF textArea;
    private LinearLayout editor;
    private EditText editText;
    private TextStickerView.TextSticker editing;

    public TextStickerManager(FrameLayout textLayout, TextStickerView stickerView) {
        this.textLayout = textLayout;
        this.stickerView = stickerView;
        stickerView.setOnTextEditListener(new TextStickerView.OnTextEditListener() {
            @Override
            public void onTextEdit(TextStickerView.TextSticker sticker) {
                openEditor(sticker);
            }
        });
    }

    /** The picture's place in the sticker view; new texts go to its centre and it bounds the output. */
    public void setTextArea(RectF area) {
        textArea = new RectF(area);
    }

    public void addText() {
        openEditor(null);
    }

    private boolean isEditing() {
        return editor != null && editor.getParent() != null;
    }

    private void openEditor(TextStickerView.TextSticker sticker) {
        editing = sticker;
        if (editor == null) {
            editor = new LinearLayout(textLayout.getContext());
            editor.setOrientation(LinearLayout.HORIZONTAL);
            editor.setBackgroundColor(0xcc000000);
            editText = new EditText(textLayout.getContext());
            editText.setTextColor(Color.WHITE);
            editor.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Button done = new Button(textLayout.getContext());
            done.setText(android.R.string.ok);
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishEdit();
                }
            });
            editor.addView(done);
        }
        editText.setText(sticker == null ? "" : sticker.getText());
        if (editor.getParent() == null) {
            textLayout.addView(editor, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        textLayout.setVisibility(View.VISIBLE);
        editText.requestFocus();
    }

    /** Closes the box: an empty text adds nothing; an edited sticker takes the new text. */
    private void finishEdit() {
        if (!isEditing()) {
            return;
        }
        String text = editText.getText().toString();
        textLayout.removeView(editor);
        if (text.trim().length() == 0) {
            editing = null;
            return;
        }
        TextStickerView.TextSticker sticker = new TextStickerView.TextSticker(stickerView.getWidth(), text);
        sticker.setBitmap(drawText(text));
        if (editing != null) {
            Bitmap old = editing.getBitmap();
            stickerView.getStickerCanvasView().replaceSticker(editing, sticker);
            if (old != null && !old.isRecycled()) {
                old.recycle();
            }
            stickerView.currentSticker = sticker;
            editing = null;
            return;
        }
        RectF area = textArea != null ? textArea
                : new RectF(0, 0, stickerView.getWidth(), stickerView.getHeight());
        Matrix trans = new Matrix();
        trans.postTranslate(area.centerX() - sticker.getWidth() / 2f, area.centerY() - sticker.getHeight() / 2f);
        stickerView.getStickerCanvasView().addSticker(sticker, new Matrix(), trans, new Matrix());
        stickerView.currentSticker = sticker;
    }

    private Bitmap drawText(String text) {
        float density = textLayout.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(28 * density);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2 * density, 0, 0, Color.BLACK);
        String[] lines = text.split("\n");
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        int pad = (int) (6 * density);
        Bitmap bmp = Bitmap.createBitmap((int) Math.ceil(width) + 2 * pad,
                (int) Math.ceil(lineHeight * lines.length) + 2 * pad, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], pad, pad - fm.ascent + i * lineHeight, paint);
        }
        return bmp;
    }

    /** The stickers inside the text area, as a bitmap of the area's size; null when there are none. */
    public Bitmap createTextBitmap() {
        Bitmap layer = stickerView.getResultBitmap();
        if (layer == null) {
            return null;
        }
        if (textArea == null) {
            return layer;
        }
        Bitmap out = Bitmap.createBitmap(Math.max(1, Math.round(textArea.width())),
                Math.max(1, Math.round(textArea.height())), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(layer, -textArea.left, -textArea.top, null);
        layer.recycle();
        return out;
    }

    public void onResume() {
        stickerView.onStickerRefresh();
    }
}
