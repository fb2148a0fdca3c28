package com.miribex.styleinstabox.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miribex.styleinstabox.R;
import com.miribex.styleinstabox.activity.part.Bar_BMenu_MirrorTemplate;

/**
 * The template collage's template strip, with a corner button on its left: the button shows or
 * hides a corner slider (0..30 dp) above the strip.
 */
public class ViewSelectorCollageTemplate extends Bar_BMenu_MirrorTemplate {

    public interface OnCropSeekBarChangeListener {
        void progressChanged(int mode, int progress);
    }

    public interface OnCornerClickListener {
        void onClick();
    }

    public OnCropSeekBarChangeListener mCornorListener;
    public OnCornerClickListener mCornerClickListener;
    private final SeekBar cornerBar;

    public ViewSelectorCollageTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        int unit = (int) (60 * getResources().getDisplayMetrics().density);
        ((LayoutParams) listView.getLayoutParams()).leftMargin = unit;
        TextView corner = new TextView(context);
        corner.setText(R.string.padding_corner);
        corner.setTextColor(Color.WHITE);
        corner.setGravity(Gravity.CENTER);
        addView(corner, new LayoutParams(unit, LayoutParams.MATCH_PARENT));
        cornerBar = new SeekBar(context);
        cornerBar.setMax(30);
        cornerBar.setBackgroundColor(0xFF333333);
        cornerBar.setVisibility(View.GONE);
        addView(cornerBar, new LayoutParams(LayoutParams.MATCH_PARENT, unit / 2, Gravity.TOP));
        corner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cornerBar.getVisibility() == View.VISIBLE) {
                    cornerBar.setVisibility(View.GONE);
                } else {
                    cornerBar.setVisibility(View.VISIBLE);
                    if (mCornerClickListener != null) {
                        mCornerClickListener.onClick();
                    }
                }
            }
        });
        cornerBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mCornorListener != null) {
                    mCornorListener.progressChanged(1, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /** The corner slider's position, in dp. */
    public void setCornerValue(int progress) {
        cornerBar.setProgress(progress);
    }
}
