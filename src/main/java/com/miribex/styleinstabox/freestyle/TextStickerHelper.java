package com.miribex.styleinstabox.freestyle;

import android.widget.FrameLayout;

import org.obvivex.systext.TextEditorManager;

/** Opens the text library's editor over the freestyle screen; its texts land on the free canvas. */
public class TextStickerHelper {
    private final TextEditorManager editor;

    public TextStickerHelper(FrameLayout root, FreeTextStickerView view) {
        editor = new TextEditorManager(root, view, "freestyle");
    }

    public void show() {
        editor.showTextEditor();
    }
}
