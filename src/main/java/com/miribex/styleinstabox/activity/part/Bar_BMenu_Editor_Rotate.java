package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.miribex.styleinstabox.R;

/** Rotate right, rotate left, flip vertically, flip horizontally. */
public class Bar_BMenu_Editor_Rotate extends LinearLayout {

    public interface OnRotateBMenuItemClickListener {
        void onRotateR();

        void onRotateL();

        void onFlipV();

        void onFlipH();
    }

    private OnRotateBMenuItemClickListener listener;

    public Bar_BMenu_Editor_Rotate(Context context) {
        super(context);
        setBackgroundColor(0xFF2A2A2A);
        String[] names = getResources().getStringArray(R.array.editor_rotate_items);
        for (int i = 0; i < names.length; i++) {
            final int which = i;
            EditorBarKit.button(this, names[i], new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    if (which == 0) listener.onRotateR();
                    else if (which == 1) listener.onRotateL();
                    else if (which == 2) listener.onFlipV();
                    else listener.onFlipH();
                }
            });
        }
    }

    public void setOnMenuClickListener(OnRotateBMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void dispose() {
        listener = null;
    }
}
