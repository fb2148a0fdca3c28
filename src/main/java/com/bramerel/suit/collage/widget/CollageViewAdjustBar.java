package com.bramerel.suit.collage.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The adjust panel: four sliders, outer border (type 1), inner border (2), corner (3) and
 * rotation (4, stored as degrees + 15, 0..30). Each change reports onAdjust(type, value).
 */
public class CollageViewAdjustBar extends LinearLayout {
    public interface OnAdjustListener {
        void onAdjust(int type, int value);
    }

    public OnAdjustListener listener;
    private final SeekBar outer, inner, corner, rotation;

    public CollageViewAdjustBar(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(0xff222222);
        outer = add("Border", 40, 1);
        inner = add("Inner", 40, 2);
        corner = add("Corner", 40, 3);
        rotation = add("Rotate", 30, 4);
    }

    private SeekBar add(String label, int max, int type) {
        LinearLayout row = new LinearLayout(getContext());
        TextView text = new TextView(getContext());
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setMinWidth((int) (64 * getResources().getDisplayMetrics().density));
        row.addView(text);
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(max);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onAdjust(type, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        row.addView(bar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(row);
        return bar;
    }

    public void setOuterValue(int value) {
        outer.setProgress(value);
    }

    public void setInnerValue(int value) {
        inner.setProgress(value);
    }

    public void setCornerValue(int value) {
        corner.setProgress(value);
    }

    public void setRotationValue(int value) {
        rotation.setProgress(value);
    }
}
