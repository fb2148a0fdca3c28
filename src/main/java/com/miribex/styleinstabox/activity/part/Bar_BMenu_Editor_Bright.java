package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.miribex.styleinstabox.R;

/**
 * The light tools sharing one 0..100 slider: each keeps its own value (brightness, contrast and
 * sharpen start at 50, where they leave the picture alone; highlight and shadow at 0), and the
 * slider shows and changes the chosen one's.
 */
public class Bar_BMenu_Editor_Bright extends LinearLayout {

    public enum BrightBMenuItem {
        Brightness, Contrast, Highlight, Shadow, Sharpen
    }

    public interface OnBrightBMenuItemClickListener {
        void onProgressChanged(BrightBMenuItem itemId, int progress);
    }

    private final int[] values = {50, 50, 0, 0, 50};
    private BrightBMenuItem selected = BrightBMenuItem.Brightness;
    private OnBrightBMenuItemClickListener listener;

    public Bar_BMenu_Editor_Bright(Context context) {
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
        String[] names = getResources().getStringArray(R.array.editor_bright_items);
        for (final BrightBMenuItem item : BrightBMenuItem.values()) {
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

    public void setOnMenuClickListener(OnBrightBMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void dispose() {
        listener = null;
    }
}
