package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.miribex.styleinstabox.R;

/** The text tool's bar: a button that adds another text. */
public class Bar_BMenu_Editor_Text extends LinearLayout {

    public enum TextBMenuItem {
        Add
    }

    public interface OnTextBMenuItemClickListener {
        void onControlClick(TextBMenuItem item);
    }

    private OnTextBMenuItemClickListener listener;

    public Bar_BMenu_Editor_Text(Context context) {
        super(context);
        setBackgroundColor(0xFF2A2A2A);
        EditorBarKit.button(this, getResources().getString(R.string.editor_text_add), new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onControlClick(TextBMenuItem.Add);
                }
            }
        });
    }

    public void setOnMenuClickListener(OnTextBMenuItemClickListener listener) {
        this.listener = listener;
    }
}
