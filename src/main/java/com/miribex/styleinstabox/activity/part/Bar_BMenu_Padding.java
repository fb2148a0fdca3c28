package com.miribex.styleinstabox.activity.part;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miribex.styleinstabox.R;

/** Three sliders of the collage: outer border, inner gap and corner radius (0..MAX dp each). */
public class Bar_BMenu_Padding extends LinearLayout {
    public static final int MAX = 30;

    public interface OnPaddingSeekBarChangeListener {
        void outerChanged(int progress);

        void innerPaddingChanged(int progress);

        void cornerChanged(int progress);
    }

    public OnPaddingSeekBarChangeListener mListener;
    private final SeekBar outer, inner, corner;

    public Bar_BMenu_Padding(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFF333333);
        outer = addSlider(R.string.padding_outer, 0);
        inner = addSlider(R.string.padding_inner, 1);
        corner = addSlider(R.string.padding_corner, 2);
    }

    private SeekBar addSlider(int label, final int which) {
        LinearLayout row = new LinearLayout(getContext());
        TextView text = new TextView(getContext());
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setWidth((int) (70 * getResources().getDisplayMetrics().density));
        row.addView(text);
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(MAX);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener == null || !fromUser) {
                    return;
                }
                if (which == 0) {
                    mListener.outerChanged(progress);
                } else if (which == 1) {
                    mListener.innerPaddingChanged(progress);
                } else {
                    mListener.cornerChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        row.addView(bar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        return bar;
    }

    /** The sliders' positions, in dp. */
    public void setProgressValue(int outerDp, int innerDp, int cornerDp) {
        outer.setProgress(outerDp);
        inner.setProgress(innerDp);
        corner.setProgress(cornerDp);
    }
}
