package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** The photo editor's main menu: one button per tool; a tap names the tool to the listener. */
public class Bar_AMenu_Editor extends LinearLayout {

    public enum EditorAMenuItem {
        Scene, Filter, Leak, Retro, Light, Color, Vignette, Crop, Rotate, Frame, Text, Sticker
    }

    public interface OnEditorAMenuItemClickListener {
        void OnEditorAMenuItemClick(EditorAMenuItem itemId);
    }

    private OnEditorAMenuItemClickListener listener;

    public Bar_AMenu_Editor(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (final EditorAMenuItem item : EditorAMenuItem.values()) {
            EditorBarKit.button(this, item.name(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnEditorAMenuItemClick(item);
                    }
                }
            });
        }
    }

    public void setOnAMenuClickListener(OnEditorAMenuItemClickListener listener) {
        this.listener = listener;
    }
}
