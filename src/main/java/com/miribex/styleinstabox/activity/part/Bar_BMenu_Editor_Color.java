package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.miribex.styleinstabox.R;

/**
 * The colour tools sharing one 0..100 slider: each keeps its own value (saturation, the channels
 * and temperature start at 50, where they leave the picture alone; hue at 0), and the slider
 * shows and changes the chosen one's.
 */
public class Bar_BMenu_Editor_Color extends LinearLayout {

    public enum ColorBMenuItem {
        Saturation, RChannel, GChannel, BChannel, Hue, Temperature
    }

    public interface OnColorBMenuItemClickListener {
        void onProgressChanged(ColorBMenuItem itemId, int progress);
    }

    private final int[] values = {50, 50, 50, 50, 0, 50};
    private ColorBMenuItem selected = ColorBMenuItem.Saturation;
    private OnColorBMenuItemClickListener listener;

    public Bar_BMenu_Editor_Color(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFF2A2A2A);
        final SeekBar slider = EditorBarKit.slider(this, values[0], new EditorBarKit.OnProgress() {
            @Override
            public void onProgress(int progress) {
                values[selected.ordinal()] = progress;
                if (listener != null) {
                    listener.onProgressChanged(selected, progress);
                }
            }
        });
        final LinearLayout row = EditorBarKit.row(this);
        String[] names = getResources().getStringArray(R.array.editor_color_items);
        for (final ColorBMenuItem item : ColorBMenuItem.values()) {
            View button = EditorBarKit.button(row, names[item.ordinal()], new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditorBarKit.select(row, v);
                    selected = item;
                    slider.setProgress(values[item.ordinal()]);
                }
            });
            if (item == selected) {
                EditorBarKit.select(row, button);
            }
        }
    }

    public void setOnMenuClickListener(OnColorBMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void dispose() {
        listener = null;
    }
}
