package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/** The plain views the photo editor's bars are built of: word buttons in a scrolling row and a 0..100 slider. */
final class EditorBarKit {
    interface OnProgress {
        void onProgress(int progress);
    }

    private EditorBarKit() {
    }

    /** A horizontal row of buttons, scrolling when it is wider than the screen; returns the row. */
    static LinearLayout row(LinearLayout bar) {
        LinearLayout row = new LinearLayout(bar.getContext());
        HorizontalScrollView scroll = new HorizontalScrollView(bar.getContext());
        scroll.setHorizontalScrollBarEnabled(false);
        scroll.addView(row);
        bar.addView(scroll);
        return row;
    }

    static TextView button(LinearLayout row, CharSequence label, View.OnClickListener listener) {
        TextView button = new TextView(row.getContext());
        button.setText(label);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        int pad = (int) (12 * row.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(listener);
        row.addView(button);
        return button;
    }

    /** Marks the chosen button of the row. */
    static void select(LinearLayout row, View chosen) {
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            child.setSelected(child == chosen);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(child == chosen ? 0xFF4FC3F7 : Color.WHITE);
            }
        }
    }

    static SeekBar slider(LinearLayout bar, int progress, final OnProgress listener) {
        SeekBar seek = new SeekBar(bar.getContext());
        seek.setMax(100);
        seek.setProgress(progress);
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                listener.onProgress(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        bar.addView(seek);
        return seek;
    }
}
